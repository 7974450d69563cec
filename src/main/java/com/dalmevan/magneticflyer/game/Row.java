/*
 * Builds the queue of obstacle rows the game plays through, one level at a time. getNext appends
 * rows for a level number to a list the caller supplies. Levels 0 to 5 use hand-written layouts,
 * level 6 a zigzag pickup run, and higher levels four randomly chosen sets from addSet. Each Row
 * holds an array of cell types (null cells are empty), a time value and a random flag. Two static
 * counters carry over between calls, so frize placement in random levels depends on earlier calls;
 * building level 0 clears only one of them.
 */
package com.dalmevan.magneticflyer.game;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Row {

    /**
     * Seeded from the clock once and shared by every static builder, so layouts differ between
     * runs and the order of builder calls changes later draws.
     */
    private static Random sRnd = new Random(System.currentTimeMillis());

    /**
     * Cell types in order; entries may be null, and the array is empty for rows built with no
     * types, such as the random-flag separator rows.
     */
    public final Boxes.Type[] row;
    public final float time;
    public final boolean random;

    private Row(float time, boolean random, Boxes.Type... row) {
        this.row = row;
        this.time = time;
        this.random = random;
    }

    /**
     * Returns a new fixed list of ten five-cell rows with time 0.15, mixing life, point and frize,
     * then one empty row with time 1.0 and the random flag set. Nothing here draws from sRnd, so
     * every call gives the same layout.
     */
    public static LinkedList<Row> getBonusLvl() {
        LinkedList<Row> data = new LinkedList<>();
        data.add(new Row(0.15f, false, Boxes.Type.point,   Boxes.Type.life,    Boxes.Type.life, Boxes.Type.life, Boxes.Type.life));
        data.add(new Row(0.15f, false, Boxes.Type.life,    Boxes.Type.frize,   Boxes.Type.life, Boxes.Type.point, Boxes.Type.life));
        data.add(new Row(0.15f, false, Boxes.Type.life,    Boxes.Type.point,   Boxes.Type.life, Boxes.Type.life,  Boxes.Type.life));
        data.add(new Row(0.15f, false, Boxes.Type.life,    Boxes.Type.life,    Boxes.Type.point, Boxes.Type.frize, Boxes.Type.life));
        data.add(new Row(0.15f, false, Boxes.Type.life,    Boxes.Type.life,    Boxes.Type.life,  Boxes.Type.point, Boxes.Type.life));
        data.add(new Row(0.15f, false, Boxes.Type.life,    Boxes.Type.point,   Boxes.Type.frize, Boxes.Type.life,  Boxes.Type.life));
        data.add(new Row(0.15f, false, Boxes.Type.life,    Boxes.Type.life,    Boxes.Type.life,  Boxes.Type.life,  Boxes.Type.life));
        data.add(new Row(0.15f, false, Boxes.Type.life,    Boxes.Type.life,    Boxes.Type.life,  Boxes.Type.point, Boxes.Type.life));
        data.add(new Row(0.15f, false, Boxes.Type.life,    Boxes.Type.frize,   Boxes.Type.point, Boxes.Type.life,  Boxes.Type.life));
        data.add(new Row(0.15f, false, Boxes.Type.life,    Boxes.Type.life,    Boxes.Type.life,  Boxes.Type.life,  Boxes.Type.life));
        data.add(new Row(1.0f,  true));
        return data;
    }


    /**
     * Shorthand for addRowSet with the random flag set.
     */
    private static void addRowSet(List<Row> data, Boxes.Type... boxes) {
        addRowSet(data, true, boxes);
    }

    /**
     * Adds one row per type, each holding only that type with time 1.0, so (box, gun) appends two
     * rows. A null type still yields a row, holding one null cell.
     */
    private static void addRowSet(List<Row> data, boolean random, Boxes.Type... boxes) {
        for(Boxes.Type t : boxes) {
            data.add(new Row(1.0f , random, t));
        }
    }

    private static void addSwapRow(List<Row> data, Boxes.Type box1, Boxes.Type box2, Boxes.Type box3) {
        addSwapRow(data, box1, box2, box3, null);
    }

    /**
     * Adds one three-cell row with time 1.0. When the outer types differ, a coin flip decides
     * whether they keep their places or trade them, so (gun, x, box) becomes (box, x, gun) half
     * the time; equal outer types, including two nulls, are kept. If swapBox2 is given, a second
     * coin flip may replace the middle cell with it.
     */
    private static void addSwapRow(List<Row> data, Boxes.Type box1, Boxes.Type box2, Boxes.Type box3, Boxes.Type swapBox2) {
        Boxes.Type _box1, _box2 = box2, _box3;

        if(box1 != box3) {
            boolean swap = sRnd.nextBoolean();
            _box1 = swap ? box1 : box3;
            _box3 = swap ? box3 : box1;
        } else {
            _box1 = box1;
            _box3 = box3;
        }

        if(swapBox2 != null && sRnd.nextBoolean()) {
            _box2 = swapBox2;
        }

        data.add(new Row(1f, false, _box1, _box2, _box3));
    }

    /**
     * Counts addSet calls since the last frize; getRandomPickup restarts it from mResetTime, and
     * getNext zeroes it only when building level 0.
     */
    private static int mRandomRowCounter = 0;
    /**
     * Value the counter restarts from after a frize, set by addRandomLvl to 4 - lvl/2. At level 8
     * it is 0, so four more addSet calls are needed to pass 3; at level 12 it is -2, so six are
     * needed.
     */
    private static int mResetTime = 0;
    /**
     * Returns frize once the counter has passed 3, otherwise life or point with equal chance. The
     * counter only advances in addSet, so a frize shows up in the first set that calls this after
     * the threshold is crossed.
     */
    private static Boxes.Type getRandomPickup() {
        Boxes.Type t;

        if(mRandomRowCounter > 3) {
            mRandomRowCounter = mResetTime;
            t = Boxes.Type.frize;
        } else {
            t = sRnd.nextBoolean() ? Boxes.Type.life : Boxes.Type.point;
        }

        return t;
    }

    /**
     * Appends one of seventeen fixed patterns chosen by index 0 to 16; any other index adds
     * nothing. With randomLife true, the marked slots take a pickup from getRandomPickup.
     * Otherwise they hold box, gun, zipper or magnetic, or stay empty, depending on the pattern.
     * The counter is bumped first, so a getRandomPickup call in this same set already sees the new
     * count.
     */
    private static void addSet(List<Row> data, int index, boolean randomLife) {

        mRandomRowCounter++;

        switch(index) {
            case 0: {
                addRowSet(data, Boxes.Type.box, Boxes.Type.box, randomLife ? getRandomPickup() : Boxes.Type.box);
                break;
            }
            case 1: {
                addRowSet(data, Boxes.Type.box);
                data.add(new Row(1.0f, false, Boxes.Type.box, (randomLife ? getRandomPickup() : null), Boxes.Type.box));
                addRowSet(data, Boxes.Type.box);
                break;
            }
            case 2: {
                addRowSet(data, Boxes.Type.box);
                addSwapRow(data, Boxes.Type.gun, randomLife ? getRandomPickup() : null, Boxes.Type.box);
                addRowSet(data, Boxes.Type.box);
                break;
            }
            case 3: {
                data.add(new Row(1.0f, true, Boxes.Type.box, Boxes.Type.box));
                addRowSet(data, Boxes.Type.gun, randomLife ? getRandomPickup() : Boxes.Type.box, Boxes.Type.gun);
                break;
            }
            case 4: {
                addRowSet(data, Boxes.Type.box, Boxes.Type.zipper, randomLife ? getRandomPickup() : Boxes.Type.box);
                break;
            }
            case 5: {
                addRowSet(data, Boxes.Type.box, Boxes.Type.zipper, randomLife ? getRandomPickup() : Boxes.Type.box);
                break;
            }
            case 6: {
                data.add(new Row(1.0f,  true, Boxes.Type.box, Boxes.Type.box));
                addRowSet(data, Boxes.Type.zipper, randomLife ? getRandomPickup() : Boxes.Type.box);
                break;
            }
            case 7: {
                addRowSet(data, Boxes.Type.box, Boxes.Type.box);
                // Five cells: zippers at both edges, pickups or empty cells in the second and
                // fourth, and an empty centre.
                data.add(new Row(1.0f,  false, Boxes.Type.zipper, (randomLife ? getRandomPickup() : null), null, (randomLife ? getRandomPickup() : null), Boxes.Type.zipper));
                addRowSet(data, Boxes.Type.box);
                break;
            }
            case 8: {
                data.add(new Row(1.0f, false,  Boxes.Type.zipper, null, null, Boxes.Type.zipper));
                data.add(new Row(1.0f, false,  Boxes.Type.zipper, null, null, Boxes.Type.zipper));
                data.add(new Row(1.0f, false,  Boxes.Type.zipper, (randomLife ? getRandomPickup() : null), null, (randomLife ? getRandomPickup() : null), Boxes.Type.zipper));
                data.add(new Row(1.0f, false,  Boxes.Type.zipper, null, null, Boxes.Type.zipper));
                break;
            }
            case 9: {
                data.add(new Row(1.0f, false,  Boxes.Type.zipper, null, null, Boxes.Type.zipper));
                addRowSet(data, Boxes.Type.zipper, randomLife ? getRandomPickup() : Boxes.Type.box);
                addSwapRow(data, Boxes.Type.gun, null, Boxes.Type.box);
                break;
            }
            case 10: { //gun
                addRowSet(data, Boxes.Type.gun, Boxes.Type.gun, randomLife ? getRandomPickup() : Boxes.Type.gun);
                break;
            }
            case 11: { //zip
                addRowSet(data, Boxes.Type.zipper, Boxes.Type.zipper, randomLife ? getRandomPickup() : Boxes.Type.zipper);
                break;
            }
            case 12: { //mag
                addRowSet(data, false, Boxes.Type.magnetic, Boxes.Type.magnetic, randomLife ? getRandomPickup() : Boxes.Type.magnetic, Boxes.Type.magnetic);
                break;
            }
            case 13: {
                data.add(new Row(1.0f, false, Boxes.Type.magnetic, null, null, Boxes.Type.magnetic));
                data.add(new Row(1.0f, false, Boxes.Type.zipper, null, null, Boxes.Type.zipper));
                addRowSet(data, false, (randomLife ? getRandomPickup() : null), Boxes.Type.magnetic, Boxes.Type.zipper);
                break;
            }
            case 14: {
                data.add(new Row(1.0f, false, Boxes.Type.magnetic, null, null, null, Boxes.Type.magnetic));
                data.add(new Row(1.0f, false, Boxes.Type.gun, null, null, Boxes.Type.gun));
                data.add(new Row(1.0f, false, (randomLife ? getRandomPickup() : Boxes.Type.box), Boxes.Type.zipper));
                break;
            }
            case 15: {
                addSwapRow(data, Boxes.Type.gun, null, Boxes.Type.box);
                addSwapRow(data, Boxes.Type.gun, null, Boxes.Type.zipper);
                addSwapRow(data, Boxes.Type.gun, null, Boxes.Type.magnetic);
                // If randomLife is true and getRandomPickup also returns life, both outer cells
                // are equal and stay unswapped.
                addSwapRow(data, (randomLife ? Boxes.Type.life : null), Boxes.Type.magnetic, (randomLife ? getRandomPickup() : null));
                addSwapRow(data, Boxes.Type.zipper, null, Boxes.Type.magnetic);
                break;
            }
            case 16: {
                addRowSet(data, true, Boxes.Type.magnetic, Boxes.Type.zipper, (randomLife ? getRandomPickup() : Boxes.Type.box), Boxes.Type.gun);
                break;
            }
        }
    }


    /**
     * Adds twelve three-cell rows with time 0.5 in which a point cell zigzags: three rows in the
     * last column, then three in the first, twice over. Four of these rows also carry a side
     * pickup. Two of those four become frize and two life, because i1 and i2 are forced apart:
     * both 2 turns i2 into 3, and both 3 redraws i2 from 0 to 2.
     */
    private static void addBonusLvl(List<Row> data) {
        int i1 = sRnd.nextInt(4);
        int i2 = sRnd.nextInt(4);
        float time = 0.5f;

        if(i1 == i2) {
            if(i1 == 3) {
                i2 = sRnd.nextInt(3);
            } else {
                i2 = i1 + 1;
            }
        }
        data.add(new Row(time, false, null, null, Boxes.Type.point));
        data.add(new Row(time, false, (i1 == 0 || i2 == 0) ? Boxes.Type.frize : Boxes.Type.life, null, Boxes.Type.point));
        data.add(new Row(time, false, null, null, Boxes.Type.point));
        data.add(new Row(time, false, Boxes.Type.point, null, null));
        data.add(new Row(time, false, Boxes.Type.point, null, (i1 == 1 || i2 == 1) ? Boxes.Type.frize : Boxes.Type.life));
        data.add(new Row(time, false, Boxes.Type.point, null, null));
        data.add(new Row(time, false, null, null, Boxes.Type.point));
        data.add(new Row(time, false, (i1 == 2 || i2 == 2) ? Boxes.Type.frize : Boxes.Type.life, null, Boxes.Type.point));
        data.add(new Row(time, false, null, null, Boxes.Type.point));
        data.add(new Row(time, false, Boxes.Type.point, null, null));
        data.add(new Row(time, false, Boxes.Type.point, null, (i1 == 3 || i2 == 3) ? Boxes.Type.frize : Boxes.Type.life));
        data.add(new Row(time, false, Boxes.Type.point, null, null));
    }

    /**
     * Draws four sets whose pattern index is a random 0 to 7 plus an offset that grows with the
     * level. The index is clamped at 16, so higher levels shift toward the later patterns, and
     * only sets 1 and 3 get random pickups.
     */
    private static void addRandomLvl(List<Row> data, int lvl) {
        final int MAX_LVL = 16;
        final int BASE = 6;
        int size = MAX_LVL - 7;
        // Offset above BASE, capped at MAX_LVL - 7 = 9: level 8 gives 2, and level 20 gives 9, so
        // r ranges from 9 to 16.
        int level = (lvl - BASE ) > size ? size : lvl-BASE ;

        // Levels 11, 16, 21 and so on open with a bonus run before their random sets.
        if(lvl%5 == 1) {
            addBonusLvl(data);
        }

        // Overwritten on every call, so frize spacing follows the most recently built level.
        mResetTime = (4-(lvl/2));
        for(int i = 0; i < 4; i++) {
            int r = sRnd.nextInt(8);
            r += level;
            if(r > MAX_LVL) {
                r = MAX_LVL;
            }
            addSet(data, r, i%2 == 1);
        }
    }

    /**
     * Hand-written layout; like the other fixed levels, it ends with an empty random-flag row
     * followed by a short closing sequence.
     */
    private static void addLvl1(List<Row> data) {
        addRowSet(data, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box, Boxes.Type.life, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box);
        data.add(new Row(1.0f,  true));
        data.add(new Row(0.4f, false, Boxes.Type.gun));
        data.add(new Row(1.0f, false, Boxes.Type.frize));
    }

    private static void addLvl2(List<Row> data) {
        addRowSet(data, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box);
        data.add(new Row(1.0f,  false, Boxes.Type.box, Boxes.Type.life, Boxes.Type.box));
        addRowSet(data, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box);
        data.add(new Row(1.0f,  true));
        data.add(new Row(1.0f, false, Boxes.Type.gun,  Boxes.Type.life,  Boxes.Type.gun));
        data.add(new Row(0.6f, false, Boxes.Type.box));
        data.add(new Row(1.0f, false, Boxes.Type.frize));
    }

    private static void addLvl3(List<Row> data) {
        addRowSet(data, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box);
        addSwapRow(data, Boxes.Type.life, Boxes.Type.gun, Boxes.Type.point);
        addRowSet(data, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box, Boxes.Type.box);
        data.add(new Row(1.0f,  true));
        data.add(new Row(1.0f, false, Boxes.Type.zipper));
        data.add(new Row(1.0f, false, Boxes.Type.frize));
    }

    private static void addLvl4(List<Row> data) {
        addRowSet(data, Boxes.Type.box, Boxes.Type.box);
        addSwapRow(data, Boxes.Type.life, Boxes.Type.zipper, Boxes.Type.point);
        addRowSet(data, Boxes.Type.box, Boxes.Type.box);
        addSwapRow(data, Boxes.Type.life, Boxes.Type.zipper, Boxes.Type.point, Boxes.Type.gun);
        addRowSet(data, Boxes.Type.box, Boxes.Type.box);
        data.add(new Row(1.0f,  true));
        data.add(new Row(1.0f,  false, Boxes.Type.zipper));
        data.add(new Row(1.0f, false, Boxes.Type.gun, Boxes.Type.frize, Boxes.Type.gun));
    }

    private static void addLvl5(List<Row> data) {
        addRowSet(data,  Boxes.Type.box, Boxes.Type.magnetic, Boxes.Type.box, Boxes.Type.magnetic, Boxes.Type.box);
        data.add(new Row(1.0f,  true));
        data.add(new Row(1.0f,  false, Boxes.Type.magnetic));
        addSwapRow(data, Boxes.Type.gun, Boxes.Type.frize, Boxes.Type.zipper);
    }

    private static void addLvl6(List<Row> data) {
        addRowSet(data, Boxes.Type.box, Boxes.Type.box);
        addSwapRow(data, Boxes.Type.life, Boxes.Type.magnetic, Boxes.Type.point);
        addRowSet(data, Boxes.Type.box, Boxes.Type.box);
        addSwapRow(data, Boxes.Type.life, Boxes.Type.zipper, Boxes.Type.point, Boxes.Type.gun);
        addRowSet(data, Boxes.Type.box, Boxes.Type.box);
        data.add(new Row(1.0f,  true));
        data.add(new Row(1.0f,  false, Boxes.Type.magnetic));
        addSwapRow(data, Boxes.Type.gun, Boxes.Type.frize, Boxes.Type.zipper);
    }

    /**
     * Appends the rows for level lvl without clearing data, so calls for successive levels build
     * one continuous queue. Level 7 first unlocks bonuses through GoogleApiHelper and then, like
     * every level above it, builds a random level.
     */
    public static void getNext(List<Row> data, int lvl) {

        switch (lvl) {
            case 0:
                mRandomRowCounter = 0;
                addLvl1(data);
                break;
            case 1:
                addLvl2(data);
                break;
            case 2:
                addLvl3(data);
                break;
            case 3:
                addLvl4(data);
                break;
            case 4:
                addLvl5(data);
                break;
            case 5:
                addLvl6(data);
                break;
            case 6:
                addBonusLvl(data);
                break;
            case 7:
                GoogleApiHelper.getInstance().unlockBonusesLvl();
                // falls through to the random level
            default:
                addRandomLvl(data, lvl);
                break;
        }
    }
}
