/*
 * Holds the table name, column names, create statement and query projection shared by the
 * chat-user database helper.
 */
package com.renvilia.darling.ui.db;

/**
 * 聊天用户表配置
 */

public interface EaseUserTable {

    String NAME = "ease_user";

    String COLUMN_ID = "id";
    String COLUMN_NAME = "name";
    String COLUMN_ACCOUNT = "account";
    String COLUMN_USER_ID = "user_id";
    String COLUMN_AVATAR = "avatar";



    /**
     * Name, account and user id are NOT NULL, so an insert that lacks any of them fails. Avatar
     * may be null.
     */
    String CREATE = "CREATE TABLE " + NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_NAME + "  TEXT  NOT NULL, " +
            COLUMN_ACCOUNT + "  TEXT  NOT NULL, " +
            COLUMN_USER_ID + "  TEXT  NOT NULL, " +
            COLUMN_AVATAR +" TEXT  ); ";


    /**
     * Order matters, because the helper reads cursor columns by index in exactly this order.
     */
    String[] PROJECTION = {

            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_ACCOUNT,
            COLUMN_USER_ID,
            COLUMN_AVATAR

    };
}
