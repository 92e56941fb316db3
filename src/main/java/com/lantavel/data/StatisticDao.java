/*
 * Keeps player statistics in one SQLite table, seeded with a single all-zero row whose uid is 1.
 * The static createTable drops and rebuilds that table. The instance methods use the database
 * given to the constructor to read exp, set single columns for a uid, insert or delete whole rows,
 * and load every row into PlayerStats objects by column position. replaceStatistic swaps the uid 1
 * row by deleting it and then inserting the supplied values.
 */
package com.lantavel.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StatisticDao {

    /**
     * Shared by every instance method; createTable works on its own parameter instead.
     */
    private SQLiteDatabase db;

    public StatisticDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Discards any existing statistics, then recreates nineteen columns whose order fixes the
     * positions getAllStatistics reads.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS statistic");
        db.execSQL("CREATE TABLE statistic(" +
                "uid integer primary key," +        //0
                "stringType integer," +
                "letterType integer," +
                "alphabetType text," +      //3

                "wrongType integer," +
                "endlessResult integer," +      //5
                "exp integer," +
                "gameWin integer," +

                "gameLose integer," +//8
                "gameQuit integer," +
                "mazeKilled integer," +        //10
                "stormKilled integer," +

                "rainKilled integer," +//12
                "normalKilled integer," +
                "rotatingKilled integer," +        //14
                "blinkingKilled integer," +

                "invisibleKilled integer," +//16
                "lurkKilled integer," +
                "oldUser integer" +         //18
                ");");

        // Seeds uid 1 with zero in every integer column and a comma-separated run of zeros in
        // alphabetType, the string later handed to loadAlphabet.
        db.execSQL("insert into statistic values(1,0,0,'0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)");
    }

    /**
     * uid must exist; with no matching row the cursor has no row to read and getInt throws.
     */
    public int getExp(int uid){
        String query = "SELECT exp from statistic where " +
                "uid" + "=" + uid;
        Cursor cursor = this.db.rawQuery(query, null);
        cursor.moveToFirst();
        int exp = cursor.getInt(0);
        cursor.close();
        return exp;
    }

    // set endlessResult
    public void setEndlessResult(int uid, int result) {
        String sql = "UPDATE statistic SET endlessResult=" + result + " where uid=" + uid;
        this.db.execSQL(sql);
    }

    // set whether player's an old user
    public void setOldUser(int uid, boolean oldUser) {
        String sql;
        // Stored as 1 or 0; getAllStatistics maps 0 to false and any other value to true.
        sql = oldUser ? "UPDATE statistic SET oldUser=1 where uid=" + uid :
                "UPDATE statistic SET oldUser=0 where uid=" + uid;
        this.db.execSQL(sql);
    }

    public void insertStatistic(ContentValues values) {
        // insertOrThrow throws an SQLException instead of returning -1 when the insert fails, for
        // example when values carry a uid that is already present.
        db.insertOrThrow("statistic", null, values);
    }

    // get all statistics of player
    public PlayerStats[] getAllStatistics() {
        // Reads every row, so several uids yield several entries, and an empty table gives a
        // zero-length array.
        String query = "SELECT * from statistic";
        Cursor cursor = db.rawQuery(query, null);
        PlayerStats[] statisticsSet = new PlayerStats[cursor.getCount()];
        // move to the first row
        int i = 0;
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            statisticsSet[i] = new PlayerStats();
            statisticsSet[i].setUid(cursor.getInt(0));

            statisticsSet[i].setStringType(cursor.getInt(1));
            statisticsSet[i].setLetterType(cursor.getInt(2));
            statisticsSet[i].loadAlphabet(cursor.getString(3));

            // Column 4, wrongType, feeds setKeystrokes; the mapping is by position and follows the
            // CREATE TABLE order.
            statisticsSet[i].setKeystrokes(cursor.getInt(4));
            statisticsSet[i].setEndlessResult(cursor.getInt(5));
            statisticsSet[i].setExp(cursor.getInt(6));


            statisticsSet[i].setGameWin(cursor.getInt(7));
            statisticsSet[i].setGameLose(cursor.getInt(8));
            statisticsSet[i].setGameQuit(cursor.getInt(9));

            statisticsSet[i].setMazeKilled(cursor.getInt(10));
            statisticsSet[i].setStormKilled(cursor.getInt(11));
            statisticsSet[i].setRainKilled(cursor.getInt(12));

            statisticsSet[i].setNormalKilled(cursor.getInt(13));
            statisticsSet[i].setRotatingKilled(cursor.getInt(14));
            statisticsSet[i].setBlinkingKilled(cursor.getInt(15));

            statisticsSet[i].setInvisibleKilled(cursor.getInt(16));
            statisticsSet[i].setLurkKilled(cursor.getInt(17));

            if (cursor.getInt(18) == 0)
                statisticsSet[i].setOldUser(false);
            else
                statisticsSet[i].setOldUser(true);

            i++;
            cursor.moveToNext();
        }

        cursor.close();

        return statisticsSet;
    }

    // delete row with a certain uid
    public void deleteStatistic(int uid) {
        // Deleting a uid that is absent changes nothing and raises no error.
        String sql = "DELETE from statistic where uid = " + uid;
        this.db.execSQL(sql);
    }

    // set the exp of player
    public void setExp(int uid, int exp) {

        String sql = "UPDATE statistic SET exp=" + exp + " where uid=" + uid;
        this.db.execSQL(sql);

    }

    //replace statistics
    public void replaceStatistic(ContentValues values) {
        // Only uid 1 is deleted, whatever uid values holds, so values should carry uid 1. With no
        // uid, SQLite assigns one because uid is the integer primary key; with another existing
        // uid the insert throws. The delete runs first and no transaction wraps the two calls, so
        // a failing insert leaves the table without row 1.
        deleteStatistic(1);
        insertStatistic(values);
    }
}
