/*
 * Stores chat-user profiles (name, account, user id, avatar) in a one-table SQLite database and
 * keeps a process-wide list of beans already read. A lookup by account checks that list first and
 * queries the table only on a miss, adding the first matching row to the list. cacheEaseUserBean
 * builds on that lookup to insert a new row or rewrite an existing one through updateEaseUser. The
 * schema and column order come from EaseUserTable, and createEaseUserBeanFor reads cursor columns
 * by index in that order.
 */
package com.renvilia.darling.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.renvilia.darling.ui.entity.EaseUserBean;

import java.util.ArrayList;

/**
 * 聊天用户信息表
 */

public class EaseUserDataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = EaseUserDataBaseHelper.class.getSimpleName();

    private static final String DB_NAME = EaseUserTable.NAME;
    private static final String DB_SUFFIX = ".db";
    private static final int DB_VERSION = 1;

    private static EaseUserDataBaseHelper easeUserDataBaseHelper;

    /**
     * Static, so every helper instance shares it for the life of the process. Entries are added on
     * insert and on lookup misses, and nothing in this class removes them.
     */
    private static ArrayList<EaseUserBean> beanArrayList = new ArrayList<EaseUserBean>();


    public EaseUserDataBaseHelper(Context context) {
        super(context, DB_NAME + DB_SUFFIX, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(EaseUserTable.CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    /**
     * Lazily builds one helper from the first Context passed in. Later calls return that same
     * helper whatever Context they pass.
     */
    public static EaseUserDataBaseHelper getInstance(Context context) {

        if (easeUserDataBaseHelper == null) {
            easeUserDataBaseHelper = new EaseUserDataBaseHelper(context);

        }

        return easeUserDataBaseHelper;
    }


    /**
     * Inserts when the bean has no id and otherwise updates the row with that id. Returns true
     * when the insert yields a row id above zero or the update changes at least one row.
     */
    public boolean updateEaseUser(EaseUserBean easeUserBean) {


        boolean isSuccess;

        // A null or empty id marks a bean with no row yet, such as the one cacheEaseUserBean
        // builds with a null id.
        if (TextUtils.isEmpty(easeUserBean.getId())) {

            ContentValues values = createContentValuesFor(easeUserBean);
            long id = getWritableDatabase().insert(
                    EaseUserTable.NAME,
                    null,
                    values);

            // SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so a
            // positive id means the row was written.
            isSuccess = id > 0;


            if (isSuccess) {

                // The bean in hand has no id. The row is read back by account so that the list
                // holds a bean carrying the id the database assigned.
                beanArrayList.add(getEaseUserBeanByAccount(easeUserBean.getAccount()));
            }

        } else {

            ContentValues values = createContentValuesFor(easeUserBean);


            int count = getWritableDatabase().update(
                    EaseUserTable.NAME,
                    values,
                    EaseUserTable.COLUMN_ID + "=?",
                    new String[]{easeUserBean.getId()});

            // update returns the number of rows changed. Since id is the primary key, this is 0 or
            // 1.
            isSuccess = count > 0;

            if (isSuccess) {

                for (EaseUserBean bean : beanArrayList) {

                    if (bean.getAccount().equals(easeUserBean.getAccount())) {


                    }

                }

            }

        }

        return isSuccess;

    }


    /**
     * Returns the bean for an account, or null when neither the list nor the table has one. A null
     * account fails at the equals call whenever the list is non-empty.
     */
    public EaseUserBean getEaseUserBeanByAccount(String account) {

        EaseUserBean easeUserBean = null;

        // The loop scans the whole list without stopping, so if the account appears more than once
        // the last match wins.
        for (EaseUserBean bean : EaseUserDataBaseHelper.beanArrayList) {

            if (account.equals(bean.getAccount())) {

                easeUserBean = bean;
            }

        }

        if (easeUserBean == null) {

            ArrayList<EaseUserBean> easeUserBeanList = new ArrayList<>();

            String selection = EaseUserTable.COLUMN_ACCOUNT + " = ?";
            String[] selectionArgs = {account};

            Cursor cursor = getReadableDatabase().query(
                    EaseUserTable.NAME,
                    EaseUserTable.PROJECTION,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);

            // The count check guards the do-while, which would otherwise read a row from an empty
            // cursor.
            if(cursor.getCount() > 0){

                cursor.moveToFirst();

                do {

                    EaseUserBean bean = createEaseUserBeanFor(cursor);
                    easeUserBeanList.add(bean);

                } while (cursor.moveToNext());

            }

            cursor.close();

            // Only the first matching row is kept and added to the static list, so later lookups
            // for this account skip the query.
            if(easeUserBeanList.size() > 0){

                easeUserBean = easeUserBeanList.get(0);
                EaseUserDataBaseHelper.beanArrayList.add(easeUserBean);

            }

        }

        return easeUserBean;

    }

    /**
     * Brings the stored profile for an account in line with the given values. It inserts a row
     * when none exists; otherwise it updates only when the avatar or name has changed under the
     * rule below. When a row exists, avatar and userName must be non-null, because equals is
     * called on them.
     */
    public void cacheEaseUserBean(String userAccount, String userName, String avatar, String userId) {

        EaseUserBean easeUserBean = getEaseUserBeanByAccount(userAccount);

        if (easeUserBean == null) {

            // The null id sends updateEaseUser down the insert branch. Arguments go in the order
            // id, name, account, userId, avatar, the same order createEaseUserBeanFor uses.
            easeUserBean = new EaseUserBean(null, userName, userAccount, userId, avatar);

            updateEaseUser(easeUserBean);

        }else{

            // Writes when the incoming avatar is non-empty, starts with http and differs from the
            // stored one, or when the name differs and the stored name is non-empty. Example: with
            // the same name and an empty incoming avatar, both sides are false and nothing is
            // written.
            if ((!avatar.equals(easeUserBean.getAvatar()) && !TextUtils.isEmpty(avatar) && avatar.startsWith("http")) ||
                    (!userName.equals(easeUserBean.getName()) && !TextUtils.isEmpty(easeUserBean.getName()))) {

                // The avatar is copied only when it passes the same http check, so a name-only
                // change keeps the stored avatar. The name is always overwritten.
                if (!TextUtils.isEmpty(avatar) && avatar.startsWith("http")) {
                    easeUserBean.setAvatar(avatar);
                }
                easeUserBean.setName(userName);

                // This bean came from the list or the query and carries its database id, so the
                // update branch runs. It is the same object held in the list, so the list already
                // shows the new values.
                updateEaseUser(easeUserBean);
            }

        }


    }

    /**
     * The id is left out, so inserts get an AUTOINCREMENT id and updates never change it.
     */
    private ContentValues createContentValuesFor(EaseUserBean easeUserBean) {

        ContentValues values = new ContentValues();

        values.put(EaseUserTable.COLUMN_NAME, easeUserBean.getName());
        values.put(EaseUserTable.COLUMN_AVATAR, easeUserBean.getAvatar());
        values.put(EaseUserTable.COLUMN_ACCOUNT, easeUserBean.getAccount());
        values.put(EaseUserTable.COLUMN_USER_ID, easeUserBean.getUserId());

        return values;

    }

    /**
     * Reads columns by position, which must match the PROJECTION order: id, name, account,
     * user_id, avatar. The integer id is read as a string.
     */
    private EaseUserBean createEaseUserBeanFor(Cursor cursor) {

        String id = cursor.getString(0);
        String name =cursor.getString(1);
        String account = cursor.getString(2);
        String userId =cursor.getString(3);
        String avatar = cursor.getString(4);

        EaseUserBean easeUserBean = new EaseUserBean(id,name,account,userId,avatar);

        return easeUserBean;

    }

}
