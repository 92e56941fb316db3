/*
 * Stores the game's mission list in one SQLite table and answers the game's questions about it.
 * The static createTable drops and rebuilds the table with worlds 1 to 8. insertMissions then
 * appends worlds 9 and 10 through the instance's db, so createTable must already have run on that
 * database. Progress lives in two columns per row: mark, written by updateMark and unlockWorld and
 * tallied by the countMark methods, and ava, written by setAvailable and unlockWorld and read by
 * isAvailable, getMissionsByWorld and getMaxUnlockedWorld. getMissionsByWorld turns a world's rows
 * into ParameterSet objects by column position.
 */
package com.lantavel.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MissionDao {
    /**
     * Database that every instance method reads and writes; createTable is static and works on the
     * database passed to it instead.
     */
    private SQLiteDatabase db;

    public MissionDao(SQLiteDatabase db) {
        this.db = db;
    }


    /**
     * Rebuilds the table from scratch, so calling it on a database that already holds progress
     * discards every mark and ava value. Each of worlds 1 to 8 gets nine rows with contiguous ids,
     * world w spanning mid 9(w-1)+1 to 9w, so world 3 is 19 to 27, giving 72 rows. All rows start
     * at mark 0 and only mid 1 starts with ava 1, so a fresh table has exactly one open mission.
     */
    public static void createTable(SQLiteDatabase db) {
        // Dropping first lets this run on a database that already has the table without a
        // table-exists error from the CREATE below.
        db.execSQL("DROP TABLE IF EXISTS mission");
        // Column order here fixes the positions getMissionsByWorld reads with cursor.getInt(n) and
        // cursor.getString(n), and the positional inserts here and in insertMissions supply all
        // fourteen values in this same order; adding or moving a column means changing all of them
        // together.
        db.execSQL("CREATE TABLE mission(" +
                "mid integer primary key," +                        //0
                "wid integer," +
                "worldname text," +
                "colora integer," +                                 //3

                "colorb integer," +
                "colorc integer," +
                "colord integer," +
                "colore integer," +                                 //7

                "colorf integer," +
                "colorg integer," +
                "puzzleimg text," +
                "mark integer," +                                   //11

                "ava integer," +
                "type text);");                                    //13

        // default mission here
        //---------w1
        db.execSQL("insert into mission values(1,1,'1. The Beginning',-16777216,-16711681,-16777216,-16776961,-1,-65281,-16711681,'a1',0,1,'Normal')");
        // Rows within a world share wid and the seven colour values and differ in mid, image key
        // and type; this row and the rest of world 1 start locked with ava 0.
        db.execSQL("insert into mission values(2,1,'The Beginning',-16777216,-16711681,-16777216,-16776961,-1,-65281,-16711681,'a2',0,0,'Normal')");
        db.execSQL("insert into mission values(3,1,'The Beginning',-16777216,-16711681,-16777216,-16776961,-1,-65281,-16711681,'a3',0,0,'Normal')");
        db.execSQL("insert into mission values(4,1,'The Beginning',-16777216,-16711681,-16777216,-16776961,-1,-65281,-16711681,'a4',0,0,'Normal')");
        db.execSQL("insert into mission values(5,1,'The Beginning',-16777216,-16711681,-16777216,-16776961,-1,-65281,-16711681,'a5',0,0,'Normal')");
        db.execSQL("insert into mission values(6,1,'The Beginning',-16777216,-16711681,-16777216,-16776961,-1,-65281,-16711681,'a6',0,0,'Normal')");
        // The last three rows of every world carry the types Rain, Storm and Maze; unlockWorld
        // raises mark only for rows typed Normal, so these keep whatever mark they had when a
        // world is unlocked.
        db.execSQL("insert into mission values(7,1,'The Beginning',-16777216,-16711681,-16777216,-16776961,-1,-65281,-16711681,'a24',0,0,'Rain')");
        db.execSQL("insert into mission values(8,1,'The Beginning',-16777216,-16711681,-16777216,-16776961,-1,-65281,-16711681,'a25',0,0,'Storm')");
        db.execSQL("insert into mission values(9,1,'The Beginning',-16777216,-16711681,-16777216,-16776961,-1,-65281,-16711681,'a26',0,0,'Maze')");


        //---------w2
        db.execSQL("insert into mission values(10,2,'2. The Loop',-16777216,-65536,-16777216,-7829368,-256,-65536,-1,'b7',0,0,'Normal')");
        db.execSQL("insert into mission values(11,2,'The Loop',-16777216,-65536,-16777216,-7829368,-256,-65536,-1,'b8',0,0,'Normal')");
        db.execSQL("insert into mission values(12,2,'The Loop',-16777216,-65536,-16777216,-7829368,-256,-65536,-1,'b9',0,0,'Normal')");
        db.execSQL("insert into mission values(13,2,'The Loop',-16777216,-65536,-16777216,-7829368,-256,-65536,-1,'b10',0,0,'Normal')");
        db.execSQL("insert into mission values(14,2,'The Loop',-16777216,-65536,-16777216,-7829368,-256,-65536,-1,'b11',0,0,'Normal')");
        db.execSQL("insert into mission values(15,2,'The Loop',-16777216,-65536,-16777216,-7829368,-256,-65536,-1,'b12',0,0,'Normal')");
        db.execSQL("insert into mission values(16,2,'The Loop',-16777216,-65536,-16777216,-7829368,-256,-65536,-1,'b24',0,0,'Rain')");
        db.execSQL("insert into mission values(17,2,'The Loop',-16777216,-65536,-16777216,-7829368,-256,-65536,-1,'b25',0,0,'Storm')");
        db.execSQL("insert into mission values(18,2,'The Loop',-16777216,-65536,-16777216,-7829368,-256,-65536,-1,'b26',0,0,'Maze')");


        //---------w3
        db.execSQL("insert into mission values(19,3,'3. The War',-16777216,-16711936,-16777216,-14634326,-16713062,-16711936,-14513374,'c13',0,0,'Normal')");
        db.execSQL("insert into mission values(20,3,'The Loop',-16777216,-16711936,-16777216,-14634326,-16713062,-16711936,-14513374,'c14',0,0,'Normal')");
        db.execSQL("insert into mission values(21,3,'The Loop',-16777216,-16711936,-16777216,-14634326,-16713062,-16711936,-14513374,'c15',0,0,'Normal')");
        db.execSQL("insert into mission values(22,3,'The Loop',-16777216,-16711936,-16777216,-14634326,-16713062,-16711936,-14513374,'c16',0,0,'Normal')");
        db.execSQL("insert into mission values(23,3,'The Loop',-16777216,-16711936,-16777216,-14634326,-16713062,-16711936,-14513374,'c17',0,0,'Normal')");
        db.execSQL("insert into mission values(24,3,'The Loop',-16777216,-16711936,-16777216,-14634326,-16713062,-16711936,-14513374,'c18',0,0,'Normal')");
        db.execSQL("insert into mission values(25,3,'The Loop',-16777216,-16711936,-16777216,-14634326,-16713062,-16711936,-14513374,'c24',0,0,'Rain')");
        db.execSQL("insert into mission values(26,3,'The Loop',-16777216,-16711936,-16777216,-14634326,-16713062,-16711936,-14513374,'c25',0,0,'Storm')");
        db.execSQL("insert into mission values(27,3,'The Loop',-16777216,-16711936,-16777216,-14634326,-16713062,-16711936,-14513374,'c26',0,0,'Maze')");


        //---------w4
        db.execSQL("insert into mission values(28,4,'4. The Trap',-16777216,-65281,-16777216,-16181,-7077677,-65281,-3290679,'d19',0,0,'Normal')");
        db.execSQL("insert into mission values(29,4,'The Loop',-16777216,-65281,-16777216,-16181,-7077677,-65281,-3290679,'d20',0,0,'Normal')");
        db.execSQL("insert into mission values(30,4,'The Loop',-16777216,-65281,-16777216,-16181,-7077677,-65281,-3290679,'d21',0,0,'Normal')");
        db.execSQL("insert into mission values(31,4,'The Loop',-16777216,-65281,-16777216,-16181,-7077677,-65281,-3290679,'d22',0,0,'Normal')");
        db.execSQL("insert into mission values(32,4,'The Loop',-16777216,-65281,-16777216,-16181,-7077677,-65281,-3290679,'d23',0,0,'Normal')");
        db.execSQL("insert into mission values(33,4,'The Loop',-16777216,-65281,-16777216,-16181,-7077677,-65281,-3290679,'d1',0,0,'Normal')");
        db.execSQL("insert into mission values(34,4,'The Loop',-16777216,-65281,-16777216,-16181,-7077677,-65281,-3290679,'d24',0,0,'Rain')");
        db.execSQL("insert into mission values(35,4,'The Loop',-16777216,-65281,-16777216,-16181,-7077677,-65281,-3290679,'d25',0,0,'Storm')");
        db.execSQL("insert into mission values(36,4,'The Loop',-16777216,-65281,-16777216,-16181,-7077677,-65281,-3290679,'d26',0,0,'Maze')");

//---------w5
        db.execSQL("insert into mission values(37,5,'5. The Extreme',-16777216,-16741493,-16777216,-5383962,-5192482,-9807155,-6815745,'e2',0,0,'Normal')");
        db.execSQL("insert into mission values(38,5,'5. The Extreme',-16777216,-16741493,-16777216,-5383962,-5192482,-9807155,-6815745,'e3',0,0,'Normal')");
        db.execSQL("insert into mission values(39,5,'5. The Extreme',-16777216,-16741493,-16777216,-5383962,-5192482,-9807155,-6815745,'e4',0,0,'Normal')");
        db.execSQL("insert into mission values(40,5,'5. The Extreme',-16777216,-16741493,-16777216,-5383962,-5192482,-9807155,-6815745,'e5',0,0,'Normal')");
        db.execSQL("insert into mission values(41,5,'5. The Extreme',-16777216,-16741493,-16777216,-5383962,-5192482,-9807155,-6815745,'e6',0,0,'Normal')");
        db.execSQL("insert into mission values(42,5,'5. The Extreme',-16777216,-16741493,-16777216,-5383962,-5192482,-9807155,-6815745,'e7',0,0,'Normal')");
        db.execSQL("insert into mission values(43,5,'5. The Extreme',-16777216,-16741493,-16777216,-5383962,-5192482,-9807155,-6815745,'e24',0,0,'Rain')");
        db.execSQL("insert into mission values(44,5,'5. The Extreme',-16777216,-16741493,-16777216,-5383962,-5192482,-9807155,-6815745,'e25',0,0,'Storm')");
        db.execSQL("insert into mission values(45,5,'5. The Extreme',-16777216,-16741493,-16777216,-5383962,-5192482,-9807155,-6815745,'e26',0,0,'Maze')");
//---------w6
        db.execSQL("insert into mission values(46,6,'6. The Darkness',-16777216,-7667712,-16777216,-23296,-33024,-36266,-3338122,'f8',0,0,'Normal')");
        db.execSQL("insert into mission values(47,6,'6. The Darkness',-16777216,-7667712,-16777216,-23296,-33024,-36266,-3338122,'f9',0,0,'Normal')");
        db.execSQL("insert into mission values(48,6,'6. The Darkness',-16777216,-7667712,-16777216,-23296,-33024,-36266,-3338122,'f10',0,0,'Normal')");
        db.execSQL("insert into mission values(49,6,'6. The Darkness',-16777216,-7667712,-16777216,-23296,-33024,-36266,-3338122,'f11',0,0,'Normal')");
        db.execSQL("insert into mission values(50,6,'6. The Darkness',-16777216,-7667712,-16777216,-23296,-33024,-36266,-3338122,'f12',0,0,'Normal')");
        db.execSQL("insert into mission values(51,6,'6. The Darkness',-16777216,-7667712,-16777216,-23296,-33024,-36266,-3338122,'f13',0,0,'Normal')");
        db.execSQL("insert into mission values(52,6,'6. The Darkness',-16777216,-7667712,-16777216,-23296,-33024,-36266,-3338122,'f24',0,0,'Rain')");
        db.execSQL("insert into mission values(53,6,'6. The Darkness',-16777216,-7667712,-16777216,-23296,-33024,-36266,-3338122,'f25',0,0,'Storm')");
        db.execSQL("insert into mission values(54,6,'6. The Darkness',-16777216,-7667712,-16777216,-23296,-33024,-36266,-3338122,'f26',0,0,'Maze')");
//---------w7
        db.execSQL("insert into mission values(55,7,'7. The Devil',-16777216,-14513374,-16777216,-7357297,-14634326,-6751336,-16751616,'g14',0,0,'Normal')");
        db.execSQL("insert into mission values(56,7,'7. The Devil',-16777216,-14513374,-16777216,-7357297,-6751336,-14634326,-16751616,'g15',0,0,'Normal')");
        db.execSQL("insert into mission values(57,7,'7. The Devil',-16777216,-14513374,-16777216,-7357297,-6751336,-14634326,-16751616,'g16',0,0,'Normal')");
        db.execSQL("insert into mission values(58,7,'7. The Devil',-16777216,-14513374,-16777216,-7357297,-6751336,-14634326,-16751616,'g17',0,0,'Normal')");
        db.execSQL("insert into mission values(59,7,'7. The Devil',-16777216,-14513374,-16777216,-7357297,-6751336,-14634326,-16751616,'g18',0,0,'Normal')");
        db.execSQL("insert into mission values(60,7,'7. The Devil',-16777216,-14513374,-16777216,-7357297,-6751336,-14634326,-16751616,'g19',0,0,'Normal')");
        db.execSQL("insert into mission values(61,7,'7. The Devil',-16777216,-14513374,-16777216,-7357297,-6751336,-14634326,-16751616,'g24',0,0,'Rain')");
        db.execSQL("insert into mission values(62,7,'7. The Devil',-16777216,-14513374,-16777216,-7357297,-6751336,-14634326,-16751616,'g25',0,0,'Storm')");
        db.execSQL("insert into mission values(63,7,'7. The Devil',-16777216,-14513374,-16777216,-7357297,-6751336,-14634326,-16751616,'g26',0,0,'Maze')");
        //---------w8
        db.execSQL("insert into mission values(64,8,'8. The Hope',-16777216,-5312786,-16777216,-38476,-3742977,-5537025,-16711809,'h20',0,0,'Normal')");
        db.execSQL("insert into mission values(65,8,'8. The Hope',-16777216,-5312786,-16777216,-38476,-3742977,-5537025,-16711809,'h21',0,0,'Normal')");
        db.execSQL("insert into mission values(66,8,'8. The Hope',-16777216,-5312786,-16777216,-38476,-3742977,-5537025,-16711809,'h22',0,0,'Normal')");
        db.execSQL("insert into mission values(67,8,'8. The Hope',-16777216,-5312786,-16777216,-38476,-3742977,-5537025,-16711809,'h23',0,0,'Normal')");
        db.execSQL("insert into mission values(68,8,'8. The Hope',-16777216,-5312786,-16777216,-38476,-3742977,-5537025,-16711809,'h1',0,0,'Normal')");
        db.execSQL("insert into mission values(69,8,'8. The Hope',-16777216,-5312786,-16777216,-38476,-3742977,-5537025,-16711809,'h2',0,0,'Normal')");
        db.execSQL("insert into mission values(70,8,'8. The Hope',-16777216,-5312786,-16777216,-38476,-3742977,-5537025,-16711809,'h24',0,0,'Rain')");
        db.execSQL("insert into mission values(71,8,'8. The Hope',-16777216,-5312786,-16777216,-38476,-3742977,-5537025,-16711809,'h25',0,0,'Storm')");
        db.execSQL("insert into mission values(72,8,'8. The Hope',-16777216,-5312786,-16777216,-38476,-3742977,-5537025,-16711809,'h26',0,0,'Maze')");


    }

    // inserts the missions of worlds 9 and 10
    public void insertMissions() {
//---------w9
        db.execSQL("insert into mission values(73,9,'9. The Ice',-16777216,-11199861,-16777216,-3481089,-15708533,-16751616,-11199861,'i3',0,0,'Normal')");
        db.execSQL("insert into mission values(74,9,'9. The Ice',-16777216,-11199861,-16777216,-3481089,-15708533,-16751616,-11199861,'i4',0,0,'Normal')");
        db.execSQL("insert into mission values(75,9,'9. The Ice',-16777216,-11199861,-16777216,-3481089,-15708533,-16751616,-11199861,'i5',0,0,'Normal')");
        db.execSQL("insert into mission values(76,9,'9. The Ice',-16777216,-11199861,-16777216,-3481089,-15708533,-16751616,-11199861,'i6',0,0,'Normal')");
        db.execSQL("insert into mission values(77,9,'9. The Ice',-16777216,-11199861,-16777216,-3481089,-15708533,-16751616,-11199861,'i7',0,0,'Normal')");
        db.execSQL("insert into mission values(78,9,'9. The Ice',-16777216,-11199861,-16777216,-3481089,-15708533,-16751616,-11199861,'i8',0,0,'Normal')");
        db.execSQL("insert into mission values(79,9,'9. The Ice',-16777216,-11199861,-16777216,-3481089,-15708533,-16751616,-11199861,'i24',0,0,'Rain')");
        db.execSQL("insert into mission values(80,9,'9. The Ice',-16777216,-11199861,-16777216,-3481089,-15708533,-16751616,-11199861,'i25',0,0,'Storm')");
        db.execSQL("insert into mission values(81,9,'9. The Ice',-16777216,-11199861,-16777216,-3481089,-15708533,-16751616,-11199861,'i26',0,0,'Maze')");

        //---------w10
        db.execSQL("insert into mission values(82,10,'10. The Fire',-16777216,-4128962,-16777216,-256,-3289663,-33024,-3772047,'j9',0,0,'Normal')");
        db.execSQL("insert into mission values(83,10,'10. The Fire',-16777216,-4128962,-16777216,-256,-3289663,-33024,-3772047,'j10',0,0,'Normal')");
        db.execSQL("insert into mission values(84,10,'10. The Fire',-16777216,-4128962,-16777216,-256,-3289663,-33024,-3772047,'j11',0,0,'Normal')");
        db.execSQL("insert into mission values(85,10,'10. The Fire',-16777216,-4128962,-16777216,-256,-3289663,-33024,-3772047,'j12',0,0,'Normal')");
        db.execSQL("insert into mission values(86,10,'10. The Fire',-16777216,-4128962,-16777216,-256,-3289663,-33024,-3772047,'j13',0,0,'Normal')");
        db.execSQL("insert into mission values(87,10,'10. The Fire',-16777216,-4128962,-16777216,-256,-3289663,-33024,-3772047,'j14',0,0,'Normal')");
        db.execSQL("insert into mission values(88,10,'10. The Fire',-16777216,-4128962,-16777216,-256,-3289663,-33024,-3772047,'j24',0,0,'Rain')");
        db.execSQL("insert into mission values(89,10,'10. The Fire',-16777216,-4128962,-16777216,-256,-3289663,-33024,-3772047,'j25',0,0,'Storm')");
        db.execSQL("insert into mission values(90,10,'10. The Fire',-16777216,-4128962,-16777216,-256,-3289663,-33024,-3772047,'j26',0,0,'Maze')");

    }

    // update mission mark
    public void updateMark(int mid, int mark) {
        // Both values are ints joined into the SQL, so the statement stays numeric; an unknown mid
        // updates no row and raises no error.
        String sql = "UPDATE mission SET mark=" + mark + " where mid=" + mid;
        this.db.execSQL(sql);
    }

    //set mission available
    public void setAvailable(int mid, boolean available) {
        String sql;
        // Writes only 1 or 0, while the readers treat any nonzero ava as available.
        sql = available ? "UPDATE mission SET ava=1 where mid=" + mid :
                "UPDATE mission SET ava=0 where mid=" + mid;
        this.db.execSQL(sql);
    }

    // load missions in certain world
    public ParameterSet[] getMissionsByWorld(int worldId) {
        // Rows are matched on wid alone; the result holds one entry per matching row, and a world
        // with no rows yields an empty array rather than null.
        String query = "SELECT * from mission where wid = " + worldId;
        Cursor cursor = db.rawQuery(query, null);
        // Array length comes from the cursor count, so the loop below fills every slot exactly
        // once and i never runs past the end.
        ParameterSet p[] = new ParameterSet[cursor.getCount()];
        int i = 0;
        // On an empty cursor moveToFirst finds no row and isAfterLast is already true, so the loop
        // body never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            p[i] = new ParameterSet();

            // Columns map by position: mid to setMissionId, wid to setWorldId, colora to colorg to
            // setBgColor through setBarColor2, puzzleimg to setImageKey, mark to setMark, ava to
            // setAvailable and type to setDescription.
            p[i].setMissionId(cursor.getInt(0));
            p[i].setWorldId(cursor.getInt(1));

            p[i].setWorldName(cursor.getString(2));
            p[i].setBgColor(cursor.getInt(3));

            p[i].setTextColor(cursor.getInt(4));
            p[i].setTopDropColor(cursor.getInt(5));

            p[i].setDropColor(cursor.getInt(6));
            p[i].setBarColor0(cursor.getInt(7));
            p[i].setBarColor1(cursor.getInt(8));
            p[i].setBarColor2(cursor.getInt(9));

            p[i].setImageKey(cursor.getString(10));
            p[i].setMark(cursor.getInt(11));

            // Any nonzero ava counts as available, the same rule isAvailable uses.
            if (cursor.getInt(12) == 0) {
                p[i].setAvailable(false);
            } else {
                p[i].setAvailable(true);
            }

            // type supplies the description, so for the seeded rows the text a caller gets is
            // Normal, Rain, Storm or Maze.
            p[i].setDescription(cursor.getString(13));

            i++;
            // Advancing only after the row is fully read keeps i and the cursor position in step.
            cursor.moveToNext();
        }
        // Closing here releases the cursor before returning; nothing after this line reads from
        // it.
        cursor.close();
        return p;

    }

    // count how many mark=1 missions
    public int countMarkOne() {
        // Counts over every world, not one, so the result ranges from 0 up to the table's row
        // count, which is 90 once insertMissions has run.
        String countQuery = "SELECT count (*) from mission where " +
                "mark" + "=" + 1;
        Cursor cursor = this.db.rawQuery(countQuery, null);
        // An aggregate query always yields exactly one row, so moveToFirst succeeds here, and with
        // no matching missions the count read is 0.
        cursor.moveToFirst();
        int counts = cursor.getInt(0);
        cursor.close();
        return counts;
    }
    /**
     * Returns the stored mark of one mission. When mid does not exist the query returns no row,
     * and getInt is then read from a cursor with no current row, which throws; pass only mids
     * present in the table.
     */
    public int getMark(int mid) {
        String query = "SELECT mark from mission where " +
                "mid" + "=" + mid;
        Cursor cursor = this.db.rawQuery(query, null);
        cursor.moveToFirst();
        int mark = cursor.getInt(0);
        cursor.close();
        return mark;
    }



    // count how many mark=2 missions
    public int countMarkTwo() {
        // Same query as countMarkOne with mark 2; marks written by unlockWorld are 3, so those
        // missions count in countMarkThree instead.
        String countQuery = "SELECT count (*) from mission where " +
                "mark" + "=" + 2;
        Cursor cursor = this.db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int counts = cursor.getInt(0);
        cursor.close();
        return counts;
    }

    //check whether mission is available
    public boolean isAvailable(int mid) {
        // As in getMark, mid must exist, since an empty result leaves the cursor with no row to
        // read.
        String query = "SELECT ava from mission where " +
                "mid" + "=" + mid;
        Cursor cursor = this.db.rawQuery(query, null);
        cursor.moveToFirst();
        int ava = cursor.getInt(0);
        cursor.close();
        // Any nonzero value counts as available, matching the rule in getMissionsByWorld.
        return ava!=0;
    }

    // count how many mark=3 missions
    public int countMarkThree() {
        // Includes every Normal mission that unlockWorld has marked, so after unlockWorld(2) this
        // count is at least twelve, the six Normal rows of each of worlds 1 and 2.
        String countQuery = "SELECT count (*) from mission where " +
                "mark" + "=" + 3;
        Cursor cursor = this.db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int counts = cursor.getInt(0);
        cursor.close();
        return counts;
    }

    //player could go to certain world then remove lock
    public void unlockWorld(int wid) {
        // Opens every mission in worlds 1 to wid at once, Rain, Storm and Maze rows included. For
        // example unlockWorld(2) sets ava 1 on mids 1 to 18, gives mark 3 to the Normal mids 1 to
        // 6 and 10 to 15, then opens mid 19, the first mission of world 3.
        String openSql = "UPDATE mission SET ava=1 where wid<=" + wid;
        this.db.execSQL(openSql);

        // Only rows typed Normal get mark 3, overwriting whatever mark they held; the three
        // special rows per world keep their previous mark.
        String markSql = "UPDATE mission SET mark=3 where wid<=" + wid + " and "
                + "type" + "=" + "'" + "Normal" + "'";
        db.execSQL(markSql);
        //unlock the first mission of the next world
        String query = "SELECT min ( mid ) from mission where " +
                "wid" + "=" + (wid + 1);
        // The smallest mid in world wid+1 is its opening mission because ids run contiguously per
        // world. When world wid+1 has no rows, for example wid 8 before insertMissions has run or
        // wid 10, min(mid) is NULL and there is no next-world mission to open.
        Cursor cursor = this.db.rawQuery(query, null);
        cursor.moveToFirst();
        int mid = cursor.getInt(0);
        cursor.close();
        // Opens only that one mission of the next world, so getMaxUnlockedWorld afterwards reports
        // wid+1 when that world exists.
        String sql = "UPDATE mission SET ava=1 where mid=" + mid;
        this.db.execSQL(sql);
    }

// highest world that has an available mission
    public int getMaxUnlockedWorld() {
        // Matches ava equal to 1 exactly, the only nonzero value this class writes. On a freshly
        // created table the answer is 1 because only mid 1 is open; after unlockWorld(3) it is 4,
        // since mid 28 was opened.
        String query = "SELECT max ( " + "wid" + " ) from " + "mission" + " where " +
                "ava" + "=" + 1;
        Cursor cursor = this.db.rawQuery(query, null);
        // The aggregate always returns one row; when no mission has ava 1 the value in it is NULL.
        cursor.moveToFirst();
        int wid = cursor.getInt(0);
        cursor.close();
        return wid;
    }

}
