/*
 * Checks the login screen and the email step after it. signIn types an id and a password into
 * MainActivity and taps login: the right password leads to EmailActivity and stores the id, while
 * a wrong one shows a toast, stays on the screen and stores nothing. saveEmail types an address
 * and taps save: a valid address is stored for the logged-in id and read back through EditSponsor,
 * while an invalid one shows a toast and stays.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private static MainActivity signIn(String id, String password) {
        MainActivity login = start(MainActivity.class);
        View root = login.getWindow().getDecorView();
        type(root, R.id.inputSynergyID, id);
        type(root, R.id.inputPassword, password);
        root.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void rightPasswordGoesOnToEmailAndStoresTheId() {
        assertStarts(signIn("1001", "rahasia"), EmailActivity.class);
        assertEquals("1001", storedId());
    }

    @Test
    public void wrongPasswordShowsTheToastAndStays() {
        MainActivity login = signIn("1001", "salah");
        // The toast follows the server's reply, so the test waits for it instead of checking
        // straight after the click.
        waitFor(() -> "ID / Password Salah!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(storedId());
    }

    private static EmailActivity saveEmail(String email) {
        EmailActivity screen = start(EmailActivity.class);
        type(screen.getWindow().getDecorView(), R.id.email, email);
        screen.findViewById(R.id.simpan).performClick();
        return screen;
    }

    @Test
    public void emailIsStoredForTheStoredIdThenHome() {
        // The email is saved against the stored id, so an id must be stored before the screen
        // starts.
        login("1003");
        assertStarts(saveEmail("tono@example.com"), HomeActivity.class);
        // EditSponsor for the same id 1003 shows the saved address once it has loaded, which shows
        // the address was stored against that member.
        EditSponsor member = start(EditSponsor.class, new Intent(RuntimeEnvironment.getApplication(), EditSponsor.class)
                .putExtra("new_member_id", "1003"));
        View root = member.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.showEmail).equals("tono@example.com"));
    }

    @Test
    public void badEmailShowsTheToastAndStays() {
        login("1003");
        EmailActivity screen = saveEmail("bukan-alamat");
        waitFor(() -> "Silahkan isi alamat email yang benar!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
