/*
 * Pins down MoneyFormatter's display and input rules and DecimalInputFilter's keystroke limits,
 * run under Robolectric so the real Editable, SpannableStringBuilder and EditText classes are
 * used.
 */
package com.xw.common;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.DecimalInputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/** The money formats the screens show and the amount input rules the forms rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormattersAndFiltersTest {

    @Test
    public void amountsRoundToTwoPlacesAndDropTrailingZerosPricesKeepTwo() {
        assertEquals("12.5", MoneyFormatter.format(new BigDecimal("12.50")));
        assertEquals("100", MoneyFormatter.format(new BigDecimal("100.00")));
        // 0.005 must become 0.01, so rounding goes up at the half; half-even rounding would give
        // 0.00. A null amount formats as 0 rather than throwing.
        assertEquals("0.01", MoneyFormatter.format(new BigDecimal("0.005")));
        assertEquals("0", MoneyFormatter.format(null));
        // a whole amount (a monthly wage) is money, a long is a time
        assertEquals("8000", MoneyFormatter.format(8000));
        // formatPrice, unlike format, keeps both decimals, so 12.5 shows as 12.50.
        assertEquals("12.50", MoneyFormatter.formatPrice(new BigDecimal("12.5")));
    }

    @Test
    public void inputAmountIsCutToTwoDecimalsAndCappedAtTheMaximum() {
        Editable tooPrecise = new SpannableStringBuilder("3.14159");
        // formatInput rewrites the Editable in place, so each case reads the same buffer back:
        // 3.14159 becomes 3.14, 250 is replaced by the cap 100, and .5 gains a leading 0.
        MoneyFormatter.formatInput(tooPrecise, new BigDecimal("100"));
        assertEquals("3.14", tooPrecise.toString());

        Editable tooLarge = new SpannableStringBuilder("250");
        MoneyFormatter.formatInput(tooLarge, new BigDecimal("100"));
        assertEquals("100", tooLarge.toString());

        Editable leadingDot = new SpannableStringBuilder(".5");
        MoneyFormatter.formatInput(leadingDot, new BigDecimal("100"));
        assertEquals("0.5", leadingDot.toString());
    }

    @Test
    public void decimalFilterRejectsKeysThatBreakTheDigitLimits() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        // Each append passes through the filter as its own keystroke, so the expected 123.5 traces
        // as follows: the fourth integer digit 4 is refused, .5 is accepted, 67 is refused whole
        // rather than cut to 6 because it would leave three decimals, and a second dot is refused.
        edit.setFilters(new InputFilter[] {new DecimalInputFilter(3, 2)});
        edit.setText("");
        edit.append("123");
        edit.append("4");
        edit.append(".5");
        edit.append("67");
        edit.append(".");
        assertEquals("123.5", edit.getText().toString());
    }
}
