/*
 * Checks the rows that Row.getNext appends for a given level number: the fixed first level, the
 * bonus level 6, and which later levels begin with a bonus. Each test starts from a signed-in
 * GoogleApiHelper with no achievements unlocked, so a test can check whether building a level
 * unlocked one.
 */
package com.dalmevan.magneticflyer;

import static com.dalmevan.magneticflyer.game.Boxes.Type.box;
import static com.dalmevan.magneticflyer.game.Boxes.Type.frize;
import static com.dalmevan.magneticflyer.game.Boxes.Type.gun;
import static com.dalmevan.magneticflyer.game.Boxes.Type.life;
import static com.dalmevan.magneticflyer.game.Boxes.Type.point;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalmevan.magneticflyer.game.Boxes;
import com.dalmevan.magneticflyer.game.GoogleApiHelper;
import com.dalmevan.magneticflyer.game.Row;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The level script that LetController plays.
 */
@RunWith(RobolectricTestRunner.class)
public class RowTest {

    /**
     * Clearing the unlocked set keeps one test's achievements from leaking into the next. Idling
     * the main looper runs the tasks that the Play services stubs post there, so they have run
     * before any level is built.
     */
    @Before
    public void signIn() {
        Games.Achievements.unlocked.clear();
        GoogleApiHelper.init(Robolectric.buildActivity(Activity.class).get());
        GoogleApiHelper.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call gets a fresh list, so the rows checked are only those getNext appends for this one
     * level.
     */
    private static List<Row> level(int lvl) {
        List<Row> rows = new ArrayList<>();
        Row.getNext(rows, lvl);
        return rows;
    }

    @Test
    public void theFirstLevelIsSingleBoxesWithALifeThenAGapAGunAndAFrize() {
        List<Row> rows = level(0);
        Boxes.Type[] singles = {box, box, box, box, life, box, box, box, box};
        // Nine single-box rows plus three more makes 12: an empty gap at index 9, the gun at 10
        // and the frize at 11.
        assertEquals(singles.length + 3, rows.size());
        for (int i = 0; i < singles.length; i++) {
            assertArrayEquals(new Boxes.Type[] {singles[i]}, rows.get(i).row);
            assertTrue(rows.get(i).random);
            // A delta of 0 demands an exact float match, which 1 and 0.4f can meet.
            assertEquals(1, rows.get(i).time, 0);
        }
        assertEquals(0, rows.get(9).row.length);
        assertArrayEquals(new Boxes.Type[] {gun}, rows.get(10).row);
        assertEquals(0.4f, rows.get(10).time, 0);
        assertArrayEquals(new Boxes.Type[] {frize}, rows.get(11).row);
    }

    @Test
    public void theBonusLevelZigzagsPointsWithTwoFrizesAmongItsFourPickups() {
        List<Row> rows = level(6);
        assertEquals(12, rows.size());
        int frizes = 0, lives = 0;
        for (Row row : rows) {
            assertEquals(0.5f, row.time, 0);
            assertFalse(row.random);
            assertEquals(3, row.row.length);
            assertNull(row.row[1]);
            for (Boxes.Type type : row.row) {
                frizes += type == frize ? 1 : 0;
                lives += type == life ? 1 : 0;
            }
            // The XOR holds only when exactly one of the two outer cells is a point, never both
            // and never neither.
            assertTrue(row.row[0] == point ^ row.row[2] == point);
        }
        assertEquals(2, frizes);
        assertEquals(2, lives);
        // Building level 6 alone must not unlock the achievement; level 7 does, as the next test
        // shows.
        assertFalse(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_AND_YET_IT_EXISTS_ID"));
    }

    @Test
    public void levelSevenUnlocksTheBonusAchievementAndEveryFifthRandomLevelStartsWithABonus() {
        level(7);
        assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_AND_YET_IT_EXISTS_ID"));

        // Level 11 is expected to open with the 12 half-second bonus rows and then go on with more
        // rows, while level 12 has no bonus and every row lasts 1.
        List<Row> eleven = level(11);
        for (int i = 0; i < 12; i++) {
            assertEquals(0.5f, eleven.get(i).time, 0);
        }
        assertTrue(eleven.size() > 12);
        for (Row row : level(12)) {
            assertEquals(1, row.time, 0);
        }
    }
}
