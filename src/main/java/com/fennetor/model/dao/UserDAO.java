/*
 * Maps the signed-in user (SignInAndUp) to table_user in eventraft_db through the
 * AbstractEntityDAO hooks. The update methods read the user list with getUser, take the first
 * row's id, and write ContentValues to that row through the facade. They catch any exception and
 * report failure as false. deleteAllUser and getFacades give callers direct access to clearing the
 * table and to the facade itself.
 */
package com.fennetor.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.model.database.AbstractEntityDAO;
import com.fennetor.model.database.ILAPIDBFacade;
import com.eventraft.R;

import java.util.List;

public class UserDAO extends AbstractEntityDAO<SignInAndUp, Integer> {

    public UserDAO(Context context) {
        super(context);
    }

    public static final String TABLE_NAME = "table_user";

    @Override
    protected String[] getSearchConditionArguments(Integer integer) {
        return new String[]{String.valueOf(integer)};
    }

    @Override
    protected SignInAndUp newInstance() {
        return new SignInAndUp();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }

    public List<SignInAndUp> getUser() {
        // Runs the select_users resource query with no arguments and returns the matching rows,
        // which may be an empty list.
        return getDataBySqlQuerySafe(getContext().getString(R.string.select_users), null);
    }

    public boolean updateUserVerified() {
        try {
            // userID stays 0 when there are no users, so the update is aimed at the row "_id=0".
            // getUser runs twice on the non-empty path, once for the size check and once to read
            // the first row.
            int userID = 0;
            if (getUser().size() != 0)
                userID = getUser().get(0).getId().intValue();
            ContentValues values = new ContentValues();
            // Both verification columns are set to 1 together. The row is chosen by appending the
            // id, giving for example "_id=3".
            values.put("_otp_verify", 1);
            values.put("_email_verify", 1);
            getFacade().open();
            // The facade is opened before and closed after the update call, in that order.
            getFacade().update("table_user", "_id=" + userID, values);
            getFacade().close();
            Log.e("UserDAO", "updateUserVerified: ");
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites the profile columns of the first stored user with the values from the given
     * object. Every listed field is copied, including nulls, so the passed object should be
     * complete. The target row is chosen by the same first-user rule as updateUserVerified.
     * Returns true once the update call returns, and false if any step throws.
     */
    public boolean updateUserInfo(SignInAndUp user) {
        try {
            int userID = 0;
            if (getUser().size() != 0)
                userID = getUser().get(0).getId().intValue();
            ContentValues values = new ContentValues();
            values.put("_name", user.getName());
            values.put("_email", user.getEmail());
            values.put("_mobile_no", user.getMobileNo());
            values.put("_professional_title", user.getProfessionalTitle());
            values.put("_company", user.getCompany());
            values.put("_location", user.getLocation());
            values.put("_bio", user.getBio());
            values.put("_website", user.getWebsite());
            values.put("_facebook_link", user.getFacebookLink());
            values.put("_linkedin", user.getLinkedin());
            values.put("_twitter", user.getTwitter());
            values.put("_sign_up_type", user.getSignupType());
            values.put("_email_verify", user.getEmailVerify());
            values.put("_profile_image", user.getProfileImage());
            getFacade().open();
            getFacade().update("table_user", "_id=" + userID, values);
            getFacade().close();
            Log.e("UserDAO", "updateUserVerified: ");
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public ILAPIDBFacade getFacades() {
        // Exposes the inherited facade so callers outside the subclass can use it.
        return getFacade();
    }

    /**
     * Runs the delete_user resource statement through the facade's query method with no arguments.
     * Any exception is printed and swallowed, so callers get no signal that the delete failed.
     */
    public void deleteAllUser() {
        try {
            getFacade().open();
            String updateUser = getContext().getString(R.string.delete_user);
            getFacade().query(updateUser, null);
            getFacade().close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getDatabaseName() {
        return "eventraft_db";
    }

    @Override
    protected String getSearchCondition() {
        return "_id=?";
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
