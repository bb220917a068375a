/*
 * A process-wide holder built once by createInstance. Its constructor creates one DrupalClient on
 * the base_url string resource, backed by a freshly started Volley queue with no cache, and hands
 * that client and the application context to every network manager. ProgramManager, SocialManager
 * and FavoriteManager take only the context, and UpdatesManager takes nothing. Callers reach
 * everything through getInstance. getFacade returns the database facade registered under
 * eventraft_db.
 */
package com.fennetor.model;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.eventraft.R;
import com.fennetor.model.database.DatabaseFacade;
import com.fennetor.model.database.LAPIDBRegister;
import com.fennetor.model.managers.ADBannerManager;
import com.fennetor.model.managers.AWSKeysManager;
import com.fennetor.model.managers.AnalyticsManager;
import com.fennetor.model.managers.AppAssetsManager;
import com.fennetor.model.managers.AttendeeManager;
import com.fennetor.model.managers.CommentManager;
import com.fennetor.model.managers.ConferenceLoginManager;
import com.fennetor.model.managers.ConferencesManager;
import com.fennetor.model.managers.EventDetailManager;
import com.fennetor.model.managers.FavoriteManager;
import com.fennetor.model.managers.FavouriteSessionsManager;
import com.fennetor.model.managers.FeedManager;
import com.fennetor.model.managers.FeedbackManager;
import com.fennetor.model.managers.ForgotPasswordManager;
import com.fennetor.model.managers.GenerateOTPManager;
import com.fennetor.model.managers.GetCommentManager;
import com.fennetor.model.managers.GetPostManager;
import com.fennetor.model.managers.GetUserRatingManager;
import com.fennetor.model.managers.GetVersionsManager;
import com.fennetor.model.managers.JoinEventManager;
import com.fennetor.model.managers.LeadCountManager;
import com.fennetor.model.managers.LoginManager;
import com.fennetor.model.managers.NewPasswordManager;
import com.fennetor.model.managers.NotificationsManager;
import com.fennetor.model.managers.PostLikeManager;
import com.fennetor.model.managers.PostManager;
import com.fennetor.model.managers.ProgramManager;
import com.fennetor.model.managers.RatingManager;
import com.fennetor.model.managers.ResetPasswordManager;
import com.fennetor.model.managers.SessionsManager;
import com.fennetor.model.managers.SignInManager;
import com.fennetor.model.managers.SignUpManager;
import com.fennetor.model.managers.SocialManager;
import com.fennetor.model.managers.SponsorsManager;
import com.fennetor.model.managers.TagsManager;
import com.fennetor.model.managers.UpdateProfileManager;
import com.fennetor.model.managers.UserEventsListManager;
import com.fennetor.model.managers.VerifyOTPManager;
import com.fennetor.model.managers.VideoFeedManager;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

/**
 * The app's single model: one server client on the base_url setting, and one manager for each
 * server job.
 */
public class Model {

    /**
     * Must equal AppDatabaseInfo's database name, since getFacade looks the facade up by this
     * string.
     */
    private static final String DATABASE_NAME = "eventraft_db";
    /**
     * The number of Volley network dispatcher threads: up to four requests run at once, and with
     * replies delivered inline each reply is also handled on one of these threads.
     */
    private static final int NETWORK_THREADS = 4;

    /**
     * Neither volatile nor guarded. Each createInstance call replaces it with a new client, queue
     * and set of managers, while code still holding the old Model keeps using the old ones.
     */
    private static Model instance;

    private final ADBannerManager adBannerManager;
    private final AWSKeysManager awsKeysManager;
    private final AnalyticsManager analyticsManager;
    private final AppAssetsManager appAssetsManager;
    private final AttendeeManager attendeeManager;
    private final CommentManager commentManager;
    private final ConferenceLoginManager conferenceLoginManager;
    private final ConferencesManager conferencesManager;
    private final EventDetailManager eventDetailManager;
    private final FavouriteSessionsManager favouriteSessionsManager;
    private final FeedManager feedManager;
    private final FeedbackManager feedbackManager;
    private final ForgotPasswordManager forgotPasswordManager;
    private final GenerateOTPManager generateOTPManager;
    private final GetCommentManager getCommentManager;
    private final GetPostManager getPostManager;
    private final GetUserRatingManager getUserRatingManager;
    private final GetVersionsManager getVersionsManager;
    private final JoinEventManager joinEventManager;
    private final LeadCountManager leadCountManager;
    private final NewPasswordManager newPasswordManager;
    private final NotificationsManager notificationsManager;
    private final PostLikeManager postLikeManager;
    private final PostManager postManager;
    private final RatingManager ratingManager;
    private final ResetPasswordManager resetPasswordManager;
    private final SessionsManager sessionsManager;
    private final SignInManager signInManager;
    private final SignUpManager signUpManager;
    private final SponsorsManager sponsorsManager;
    private final TagsManager tagsManager;
    private final UpdateProfileManager updateProfileManager;
    private final UserEventsListManager userEventsListManager;
    private final VerifyOTPManager verifyOTPManager;
    private final VideoFeedManager videoFeedManager;
    /**
     * The only manager built as a field initialiser, before the constructor body runs. It needs no
     * client and reaches the other managers through getInstance when it runs.
     */
    private final UpdatesManager updatesManager = new UpdatesManager();
    private final ProgramManager programManager;
    private final SocialManager socialManager;
    private final FavoriteManager favoriteManager;

    /**
     * Uses the application context, so the singleton never holds an Activity. This must run before
     * any code uses what getInstance returns.
     */
    public static void createInstance(Context context) {
        instance = new Model(context.getApplicationContext());
    }

    /**
     * Returns null until createInstance has run.
     */
    public static Model getInstance() {
        return instance;
    }

    private Model(Context context) {
        // One client is shared by all the managers below, so they share one queue and one
        // LoginManager; this is the only LoginManager this class creates.
        DrupalClient client = new DrupalClient(context.getString(R.string.base_url),
                createNewQueue(context), BaseRequest.RequestFormat.JSON, new LoginManager());
        // Each network manager gets the same context and client. No manager receives another, so
        // their construction order carries no dependency.
        adBannerManager = new ADBannerManager(context, client);
        awsKeysManager = new AWSKeysManager(context, client);
        analyticsManager = new AnalyticsManager(context, client);
        appAssetsManager = new AppAssetsManager(context, client);
        attendeeManager = new AttendeeManager(context, client);
        commentManager = new CommentManager(context, client);
        conferenceLoginManager = new ConferenceLoginManager(context, client);
        conferencesManager = new ConferencesManager(context, client);
        eventDetailManager = new EventDetailManager(context, client);
        favouriteSessionsManager = new FavouriteSessionsManager(context, client);
        feedManager = new FeedManager(context, client);
        feedbackManager = new FeedbackManager(context, client);
        forgotPasswordManager = new ForgotPasswordManager(context, client);
        generateOTPManager = new GenerateOTPManager(context, client);
        getCommentManager = new GetCommentManager(context, client);
        getPostManager = new GetPostManager(context, client);
        getUserRatingManager = new GetUserRatingManager(context, client);
        getVersionsManager = new GetVersionsManager(context, client);
        joinEventManager = new JoinEventManager(context, client);
        leadCountManager = new LeadCountManager(context, client);
        newPasswordManager = new NewPasswordManager(context, client);
        notificationsManager = new NotificationsManager(context, client);
        postLikeManager = new PostLikeManager(context, client);
        postManager = new PostManager(context, client);
        ratingManager = new RatingManager(context, client);
        resetPasswordManager = new ResetPasswordManager(context, client);
        sessionsManager = new SessionsManager(context, client);
        signInManager = new SignInManager(context, client);
        signUpManager = new SignUpManager(context, client);
        sponsorsManager = new SponsorsManager(context, client);
        tagsManager = new TagsManager(context, client);
        updateProfileManager = new UpdateProfileManager(context, client);
        userEventsListManager = new UserEventsListManager(context, client);
        verifyOTPManager = new VerifyOTPManager(context, client);
        videoFeedManager = new VideoFeedManager(context, client);
        // These three receive no client, so they cannot send through the shared queue by way of
        // this constructor.
        programManager = new ProgramManager(context);
        socialManager = new SocialManager(context);
        favoriteManager = new FavoriteManager(context);
    }

    /**
     * Replies are delivered on the network thread rather than posted to the main looper, so a
     * manager can wait for one on any thread, the main thread included.
     */
    public RequestQueue createNewQueue(Context context) {
        // NoCache keeps no response between requests, so every request goes to the network;
        // HurlStack sends it over HttpURLConnection.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()),
                NETWORK_THREADS, new ExecutorDelivery(Runnable::run));
        // start() launches the cache dispatcher and the network dispatchers; a queue that was
        // never started holds requests without sending them.
        queue.start();
        return queue;
    }

    public DatabaseFacade getFacade() {
        // Looks the facade up on every call rather than keeping it; the cast throws
        // ClassCastException if the object registered under the name is of another type.
        return (DatabaseFacade) LAPIDBRegister.getInstance().lookup(DATABASE_NAME);
    }

    public ADBannerManager getADBannerManager() {
        return adBannerManager;
    }

    public AWSKeysManager getAwsKeysManager() {
        return awsKeysManager;
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public AppAssetsManager getAppAssetsManager() {
        return appAssetsManager;
    }

    public AttendeeManager getAttendeeManager() {
        return attendeeManager;
    }

    /**
     * Returns the CommentManager field despite the name; the GetCommentManager comes from
     * getCommentManager.
     */
    public CommentManager postCommentManager() {
        return commentManager;
    }

    public ConferenceLoginManager getConferenceLoginManager() {
        return conferenceLoginManager;
    }

    public ConferencesManager getConferencesManager() {
        return conferencesManager;
    }

    public EventDetailManager getEventDetailManager() {
        return eventDetailManager;
    }

    public FavouriteSessionsManager getFavouriteSessionsManager() {
        return favouriteSessionsManager;
    }

    public FeedManager getFeedManager() {
        return feedManager;
    }

    public FeedbackManager getFeedbackManager() {
        return feedbackManager;
    }

    public ForgotPasswordManager getForgotPasswordManager() {
        return forgotPasswordManager;
    }

    public GenerateOTPManager getGenerateOTPManager() {
        return generateOTPManager;
    }

    /**
     * Returns the GetCommentManager field, not the CommentManager, which comes from
     * postCommentManager.
     */
    public GetCommentManager getCommentManager() {
        return getCommentManager;
    }

    /**
     * The GetPostManager that UpdatesManager uses for the posts module; getPostManager below
     * returns the separate PostManager.
     */
    public GetPostManager getGetPostManager() {
        return getPostManager;
    }

    public GetUserRatingManager getGetUserRatingManager() {
        return getUserRatingManager;
    }

    /**
     * Returns the GetVersionsManager field.
     */
    public GetVersionsManager getVersionsManager() {
        return getVersionsManager;
    }

    public JoinEventManager getJoinEventManager() {
        return joinEventManager;
    }

    public LeadCountManager getLeadCountManager() {
        return leadCountManager;
    }

    public NewPasswordManager getNewPasswordManager() {
        return newPasswordManager;
    }

    public NotificationsManager getNotificationsManager() {
        return notificationsManager;
    }

    public PostLikeManager getPostLikeManager() {
        return postLikeManager;
    }

    public PostManager getPostManager() {
        return postManager;
    }

    public RatingManager getRatingManager() {
        return ratingManager;
    }

    public ResetPasswordManager getResetPasswordManager() {
        return resetPasswordManager;
    }

    public SessionsManager getSessionsManager() {
        return sessionsManager;
    }

    public SignInManager getSignInManager() {
        return signInManager;
    }

    public SignUpManager getSignUpManager() {
        return signUpManager;
    }

    public SponsorsManager getSponsorsManager() {
        return sponsorsManager;
    }

    public TagsManager getTagsManager() {
        return tagsManager;
    }

    public UpdateProfileManager getUpdateProfileManager() {
        return updateProfileManager;
    }

    public UserEventsListManager getUserEventsListManager() {
        return userEventsListManager;
    }

    public VerifyOTPManager getVerifyOTPManager() {
        return verifyOTPManager;
    }

    public VideoFeedManager getVideoFeedManager() {
        return videoFeedManager;
    }

    /**
     * The same instance for the Model's whole lifetime, so listeners registered on it stay
     * registered until removed.
     */
    public UpdatesManager getUpdatesManager() {
        return updatesManager;
    }

    public ProgramManager getProgramManager() {
        return programManager;
    }

    public SocialManager getSocialManager() {
        return socialManager;
    }

    public FavoriteManager getFavoriteManager() {
        return favoriteManager;
    }
}
