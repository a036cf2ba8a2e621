/*
 * Shows that AsteriskPassword masks what an EditText displays, read through the transformation's
 * toString, charAt and subSequence, while the field's text stays as typed.
 */
package com.belvara.medcare.codes;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The PIN fields of PinEnterActivity show stars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsteriskPasswordTest {

    @Test
    public void everyCharacterShowsAsAStar() {
        EditText pin = new EditText(RuntimeEnvironment.getApplication());
        pin.setTransformationMethod(new AsteriskPassword());
        pin.setText("1234");

        // getTransformation gives the sequence the view displays; charAt and subSequence are
        // asserted too, so every way of reading it gives stars, for example positions 1 to 3 of
        // four digits give two.
        CharSequence shown = pin.getTransformationMethod().getTransformation(pin.getText(), pin);
        assertEquals("****", shown.toString());
        assertEquals('*', shown.charAt(3));
        assertEquals("**", shown.subSequence(1, 3).toString());
        // The field's own text still holds the digits; only the displayed sequence is masked.
        assertEquals("1234", pin.getText().toString());
    }
}
