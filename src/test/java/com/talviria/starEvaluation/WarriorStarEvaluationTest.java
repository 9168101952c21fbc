/*
 * Drives the star-rating window by clicking its views and reads back the star_evaluation analytics
 * states. Each showing records state "0", a confirmed choice records its star count and cancelling
 * records "99". Pressing OK with no star chosen shows a tips dialog. Three stars open the Play
 * Store page in normal mode, while optimisation mode shows a thanks dialog and starts nothing.
 */
package com.talviria.starEvaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.sdk.GameHost;
import com.sdk.Usual.UsualBridge;
import com.talviria.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WarriorStarEvaluationTest {

    private UnityPlayerActivity m_Act;

    @Before
    public void setUp() {
        m_Act = GameHost.launch();
    }

    private void click(int... ids) {
        for (int id : ids) {
            // Ids are clicked in the order given, so a star is chosen before OK is pressed.
            m_Act.getWindow().getDecorView().findViewById(id).performClick();
        }
    }

    private List<String> states() {
        return GameHost.records("star_evaluation").stream()
                .map(r -> r.optJSONObject("properties").optString("star_evaluation_state")).collect(Collectors.toList());
    }

    private void assertDialog(int titleId) {
        assertEquals(m_Act.getString(titleId), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void rateGoesToStoreOrCancels() {
        UsualBridge.CallEvaluateWindow();
        // The test waits for the window's opening record before clicking its views.
        GameHost.idleUntil(() -> states().size() == 1);
        click(R.id.warrior_star_text_ok);
        // OK with no star selected only shows the tips dialog and records nothing beyond the
        // opening "0".
        assertDialog(R.string.warrior_starEvaluation_tips_title);
        assertEquals(List.of("0"), states());

        click(R.id.warrior_star_img_star3, R.id.warrior_star_text_ok);
        // Three stars in normal mode open the store page of the package given in the link.
        assertEquals("market://details?id=com.talviria.cafe.gp", shadowOf(m_Act).getNextStartedActivity().getDataString());
        assertEquals(List.of("0", "3"), states());

        UsualBridge.CallEvaluateWindow();
        GameHost.idleUntil(() -> states().size() == 3);
        click(R.id.warrior_star_text_cancel);
        // Cancel records 99 after the second window's own "0".
        assertEquals(List.of("0", "3", "0", "99"), states());
    }

    @Test
    public void optimizationModeThanksBelowFiveStars() {
        WarriorStarEvaluation.getInstance().show(m_Act, true);
        click(R.id.warrior_star_img_star3, R.id.warrior_star_text_ok);
        assertDialog(R.string.warrior_starEvaluation_thanks_title);
        // Below five stars, optimisation mode starts no activity.
        assertNull(shadowOf(m_Act).getNextStartedActivity());
        assertEquals(List.of("0", "3"), states());
    }
}
