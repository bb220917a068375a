/*
 * Checks that thirteen presenters, detached while their requests are still in flight, let the late
 * replies run without raising any error. RxJava's plugin hooks do the observing: every error
 * RxJava can't deliver is collected, and every task put on a scheduler is counted until it has
 * run. The test starts every request, detaches every presenter, and waits until no counted task is
 * left. Only then does it compare the collected errors with an empty list.
 */
package com.fennetor.ui.mvp;

import static com.fennetor.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import com.fennetor.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * A reply that comes back after its screen has gone (the presenter detached) reaches no view.
 */
@RunWith(RobolectricTestRunner.class)
public class DetachedPresentersTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void repliesArrivingAfterDetachCrashNothing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Routes errors that have no subscriber left to receive them into the list, instead of
        // letting RxJava throw them on the worker thread.
        RxJavaPlugins.setErrorHandler(crashes::add);
        AtomicInteger pending = new AtomicInteger();
        // Wraps every task handed to any scheduler, so the counter is raised when the task is
        // scheduled and lowered only after it has run.
        RxJavaPlugins.setScheduleHandler(task -> {
            pending.incrementAndGet();
            return () -> { task.run(); pending.decrementAndGet(); };
        });
        // One proxy implements all thirteen view interfaces and answers every call with null, so
        // the same object can be attached to each presenter.
        BaseView screen = (BaseView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                CommentsView.class, FeedView.class, RatingView.class, SignInView.class, SignUpView.class,
                UserVerificationView.class, FeedbackView.class, JoinEventView.class, JoinedEventView.class,
                VerificationView.class, NotificationsView.class, ResetPasswordView.class, ConferenceParentView.class},
                (view, method, args) -> null);
        CommentsPresenter comments = new CommentsPresenter();
        FeedPresenter feed = new FeedPresenter();
        RatingPresenter rating = new RatingPresenter();
        SignInPresenter signIn = new SignInPresenter();
        SignUpPresenter signUp = new SignUpPresenter();
        UserVerificationPresenter forgot = new UserVerificationPresenter();
        FeedbackPresenter feedback = new FeedbackPresenter();
        JoinEventPresenter join = new JoinEventPresenter();
        JoinedEventPresenter joined = new JoinedEventPresenter();
        VerificationPresenter verification = new VerificationPresenter();
        NotificationsPresenter notifications = new NotificationsPresenter();
        ResetPasswordPresenter change = new ResetPasswordPresenter();
        ConferenceParentPresenter conference = new ConferenceParentPresenter();
        List<BasePresenterImpl> presenters = Arrays.asList(comments, feed, rating, signIn, signUp, forgot, feedback,
                join, joined, verification, notifications, change, conference);
        for (BasePresenterImpl presenter : presenters) {
            presenter.onAttach(screen);
        }

        comments.validateComment("1", "1", "Clear talk");
        feed.likePost(0, 1, 1, true);
        rating.updateRating(1, 7, 4, "Clear talk", false);
        rating.getRating(1, 7);
        signIn.validateFields("dana@example.com", "secret1", false);
        signUp.validateFields("Kim", "kim@example.com", "", "pass1", "pass1", true, true);
        forgot.validateFields("dana@example.com", false);
        feedback.sendFeedback(1, 101, "Day one", "Good talks");
        join.joinEvent(1, 101, 1);
        joined.fetchUserEvents(1);
        verification.generateOTP(1);
        verification.verifyOTP(1, "1234");
        notifications.fetchNotifications();
        change.resetPassword(1, "secret1", "pass12", "pass12");
        conference.doLogin();
        // the user leaves before any reply is handed to the main thread
        for (BasePresenterImpl presenter : presenters) {
            presenter.onDetach();
        }
        // Returning only once no wrapped task is left means every late reply has been handled
        // before the errors are checked.
        waitFor(() -> pending.get() == 0);
        // Removes both hooks before the assertion so they don't stay installed for later tests.
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<>(), crashes);
    }
}
