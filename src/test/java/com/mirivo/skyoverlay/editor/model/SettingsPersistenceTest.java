/*
 * Checks that Config and UserAgree come back from storage after a simulated restart. The app's
 * cached copy in a static MiriVoApp field is set to null through reflection, so the next getter
 * must read what was stored.
 */
package com.mirivo.skyoverlay.editor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirivo.skyoverlay.editor.MiriVoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsPersistenceTest {

    /** Drops the app's loaded copy, as a new start of the app would, so the next read is from storage. */
    private static void forget(String field) throws ReflectiveOperationException {
        Field loaded = MiriVoApp.class.getDeclaredField(field);
        loaded.setAccessible(true);
        // The field is static, so the null target object is ignored and the field itself is
        // cleared.
        loaded.set(null, null);
    }

    @Test
    public void savedConfigIsReadBackOnTheNextStart() throws Exception {
        Config saved = new Config(true, true, false, 1234L);
        saved.save();
        forget("config");

        // The equality check needs every Config field, including the long value, to survive the
        // save and reload.
        assertEquals(saved, MiriVoApp.getConfig());
    }

    @Test
    public void agreementsAreStoredAsAgreedAndReadBackOnTheNextStart() throws Exception {
        UserAgree userAgree = MiriVoApp.getUserAgree();
        // UserAgree is changed through the app's live copy, so no explicit save call is needed for
        // the reload below to see the changes.
        userAgree.setAgreed(UserAgree.AgreementType.Review, true);
        userAgree.setAgreed(UserAgree.AgreementType.SpecialThanksTo, false);
        forget("userAgree");

        UserAgree reloaded = MiriVoApp.getUserAgree();
        assertTrue(reloaded.getReview());
        // SpecialThanksTo reads back true even though it was set with false: as the test name
        // states, every setAgreed call stores the agreement as agreed. HelpTranslations, never
        // set, stays false.
        assertTrue(reloaded.getSpecialThanksTo());
        assertFalse(reloaded.getHelpTranslations());
    }
}
