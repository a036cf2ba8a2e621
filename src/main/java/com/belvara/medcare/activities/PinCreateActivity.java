/*
 * Builds a PIN-creation screen with two rows of five one-digit boxes, a first PIN and a repeat
 * PIN, where each row's digits are really typed into one hidden field. When a visible box gains
 * focus, focus and the soft keyboard go to that row's hidden field. The text watcher copies the
 * hidden field's characters into the visible boxes by length. The key listener turns Delete into
 * clearing the last box and trimming the hidden text, which runs the watcher again. The activity
 * itself is the single listener for both rows, and the handlers tell the rows apart by view id or
 * by which Editable changed.
 */
package com.belvara.medcare.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvara.medcare.R;

/**
 * One instance serves as focus, key and text listener for all twelve fields, so every callback
 * must work out which row it is handling before acting.
 */
public class PinCreateActivity extends BaseYActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Visible first-row boxes; nothing types into them directly, and their text is written only by
     * onTextChanged and onKey.
     */
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    private EditText mPinFifthDigitEditText;
    /**
     * Holds the whole first PIN as typed; its length decides which visible box is current.
     */
    private EditText mPinHiddenEditText;

    /**
     * Visible repeat-row boxes, kept in step with mRepeatPinHiddenEditText the same way the first
     * row follows mPinHiddenEditText.
     */
    private EditText mRepeatPinFirstDigitEditText;
    private EditText mRepeatPinSecondDigitEditText;
    private EditText mRepeatPinThirdDigitEditText;
    private EditText mRepeatPinFourthDigitEditText;
    private EditText mRepeatPinFifthDigitEditText;
    private EditText mRepeatPinHiddenEditText;

    @Override
    protected void MAIN(boolean isTitle, int layout) {
        // Always passes false and this activity's layout, whatever arguments were received.
        super.MAIN(false, R.layout.activity_pin_create);

        // init must run before the two listener methods, because they dereference the fields it
        // fills.
        init();
        setPINListeners();
        setRepeatPINListeners();
    }
    /**
     * Closes the keyboard using the window token of the given view; a null view is ignored.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /**
     * Looks up all twelve fields by id; a missing id would leave a null field and fail later in
     * the listener setup.
     */
    private void init() {
        this.mPinFirstDigitEditText = (EditText) findViewById(R.id.pin_first_edittext);
        this.mPinSecondDigitEditText = (EditText) findViewById(R.id.pin_second_edittext);
        this.mPinThirdDigitEditText = (EditText) findViewById(R.id.pin_third_edittext);
        this.mPinForthDigitEditText = (EditText) findViewById(R.id.pin_forth_edittext);
        this.mPinFifthDigitEditText = (EditText) findViewById(R.id.pin_fifth_edittext);
        this.mPinHiddenEditText = (EditText) findViewById(R.id.pin_hidden_edittext);

        this.mRepeatPinFirstDigitEditText = (EditText) findViewById(R.id.etRepeatPin1);
        this.mRepeatPinSecondDigitEditText = (EditText) findViewById(R.id.etRepeatPin2);
        this.mRepeatPinThirdDigitEditText = (EditText) findViewById(R.id.etRepeatPin3);
        this.mRepeatPinFourthDigitEditText = (EditText) findViewById(R.id.etRepeatPin4);
        this.mRepeatPinFifthDigitEditText = (EditText) findViewById(R.id.etRepeatPin5);
        this.mRepeatPinHiddenEditText = (EditText) findViewById(R.id.etHiddenRepeatPin);
    }

    /**
     * Acts only when a box gains focus, so the loss of focus that follows the redirect to the
     * hidden field changes nothing.
     */
    public void onFocusChange(View view, boolean b) {

        switch (view.getId()) {
            // Each repeat-row box sends focus and keyboard to the repeat hidden field, so the user
            // types into one field whichever box was tapped.
            case R.id.etRepeatPin1:
                if (b) {
                    setFocus(mRepeatPinHiddenEditText);
                    showSoftKeyboard(mRepeatPinHiddenEditText);
                }
                break;
            case R.id.etRepeatPin2:
                if (b) {
                    setFocus(mRepeatPinHiddenEditText);
                    showSoftKeyboard(mRepeatPinHiddenEditText);
                }
                break;
            case R.id.etRepeatPin3:
                if (b) {
                    setFocus(mRepeatPinHiddenEditText);
                    showSoftKeyboard(mRepeatPinHiddenEditText);
                }
                break;
            case R.id.etRepeatPin4:
                if (b) {
                    setFocus(mRepeatPinHiddenEditText);
                    showSoftKeyboard(mRepeatPinHiddenEditText);
                }
                break;
            case R.id.etRepeatPin5:
                if (b) {
                    setFocus(mRepeatPinHiddenEditText);
                    showSoftKeyboard(mRepeatPinHiddenEditText);
                }
                break;
            // First-row boxes send focus and keyboard to the first hidden field in the same way.
            case R.id.pin_first_edittext:
                if (b) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.pin_second_edittext:
                if (b) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.pin_third_edittext:
                if (b) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.pin_forth_edittext:
                if (b) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.pin_fifth_edittext:
                if (b) {
                    setFocus(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            // The hidden fields also raise focus events but need no redirect.
            default:
                break;
        }
    }

    /**
     * Handles only the key-down of Delete on a hidden field and consumes it; every other key, view
     * or action returns false, so the EditText handles it normally.
     */
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // The box cleared is the one at the current length, e.g. with "123" typed
                        // (length 3) the third box is cleared.
                        if (mPinHiddenEditText.getText().length() == 5)
                            mPinFifthDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 4)
                            mPinForthDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 3)
                            mPinThirdDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 2)
                            mPinSecondDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 1)
                            mPinFirstDigitEditText.setText("");

                        // Dropping the last character calls onTextChanged again with the shorter
                        // text; for "123" it gets length 2, rewrites the second box and clears the
                        // third to fifth.
                        if (mPinHiddenEditText.length() > 0)
                            mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));

                        // Delete is consumed even when the field is empty, so it never reaches the
                        // EditText's own editing.
                        return true;
                    }

                    // The key listeners on the visible boxes match no case here and end at false.
                    break;

                // The repeat hidden field follows the same steps against the repeat-row boxes.
                case R.id.etHiddenRepeatPin:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (mRepeatPinHiddenEditText.getText().length() == 5)
                            mRepeatPinFifthDigitEditText.setText("");
                        else if (mRepeatPinHiddenEditText.getText().length() == 4)
                            mRepeatPinFourthDigitEditText.setText("");
                        else if (mRepeatPinHiddenEditText.getText().length() == 3)
                            mRepeatPinThirdDigitEditText.setText("");
                        else if (mRepeatPinHiddenEditText.getText().length() == 2)
                            mRepeatPinSecondDigitEditText.setText("");
                        else if (mRepeatPinHiddenEditText.getText().length() == 1)
                            mRepeatPinFirstDigitEditText.setText("");

                        if (mRepeatPinHiddenEditText.length() > 0)
                            mRepeatPinHiddenEditText.setText(mRepeatPinHiddenEditText.getText().subSequence(0, mRepeatPinHiddenEditText.length() - 1));

                        return true;
                    }

                    break;
            }
        }
        return false;
    }

    /**
     * Both hidden fields trigger this one method, and it rebuilds the visible boxes from the full
     * text length instead of tracking the edit range.
     */
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        setDefaultPinBackground(mPinFirstDigitEditText);
        setDefaultPinBackground(mPinSecondDigitEditText);
        setDefaultPinBackground(mPinThirdDigitEditText);
        setDefaultPinBackground(mPinForthDigitEditText);
        setDefaultPinBackground(mPinFifthDigitEditText);

        // This compares references, so it depends on the CharSequence passed in being the same
        // object that getText returns for the repeat field.
        boolean isRepeat = charSequence == mRepeatPinHiddenEditText.getText();
        if (isRepeat) {
            // The repeat PIN boxes are updated by the block below.
        } else if (charSequence.length() == 0) {
            // Length 0 is reached by deleting the last digit and empties the first box.
            setFocusedPinBackground(mPinFirstDigitEditText);
            mPinFirstDigitEditText.setText(""); // Clear
        } else if (charSequence.length() == 1) {
            // At length 1 the first digit is written and all later boxes are cleared, which also
            // wipes leftovers if the text shrank from a longer value.
            setFocusedPinBackground(mPinSecondDigitEditText);
            mPinFirstDigitEditText.setText("" + charSequence.charAt(0));
            mPinSecondDigitEditText.setText(""); // Clear
            mPinThirdDigitEditText.setText(""); // Clear
            mPinForthDigitEditText.setText(""); // Clear
            mPinFifthDigitEditText.setText(""); // Clear
        } else if (charSequence.length() == 2) {
            setFocusedPinBackground(mPinThirdDigitEditText);
            // Each later step writes only its own box and clears the ones after it; earlier boxes
            // were written when the text passed their length.
            mPinSecondDigitEditText.setText("" + charSequence.charAt(1));
            mPinThirdDigitEditText.setText(""); // Clear
            mPinForthDigitEditText.setText(""); // Clear
            mPinFifthDigitEditText.setText(""); // Clear
        } else if (charSequence.length() == 3) {
            setFocusedPinBackground(mPinForthDigitEditText);
            mPinThirdDigitEditText.setText("" + charSequence.charAt(2));
            mPinForthDigitEditText.setText(""); // Clear
            mPinFifthDigitEditText.setText(""); // Clear
        } else if (charSequence.length() == 4) {
            setFocusedPinBackground(mPinFifthDigitEditText);
            mPinForthDigitEditText.setText("" + charSequence.charAt(3));
            mPinFifthDigitEditText.setText(""); // Clear
        } else if (charSequence.length() == 5) {
            // Five characters complete the row, so the last box is filled and the keyboard is
            // hidden; any longer text matches no case and leaves the boxes as they were.
            setDefaultPinBackground(mPinFifthDigitEditText);
            mPinFifthDigitEditText.setText("" + charSequence.charAt(4));
            hideSoftKeyboard(mPinFifthDigitEditText);
        }

        // Changes to the first field stop here so the repeat-row code below does not overwrite
        // repeat boxes with first-PIN digits.
        if (!isRepeat) {
            return;
        }

        // Repeat-row version of the same length mapping; writing text into visible boxes does not
        // loop back here, because only the hidden fields have this watcher.
        if (charSequence.length() == 0) {
            setFocusedPinBackground(mRepeatPinFirstDigitEditText);
            mRepeatPinFirstDigitEditText.setText(""); // Clear

        } else if (charSequence.length() == 1) {
            setFocusedPinBackground(mRepeatPinSecondDigitEditText);
            mRepeatPinFirstDigitEditText.setText("" + charSequence.charAt(0));
            mRepeatPinSecondDigitEditText.setText(""); // Clear
            mRepeatPinThirdDigitEditText.setText(""); // Clear
            mRepeatPinFourthDigitEditText.setText(""); // Clear
            mRepeatPinFifthDigitEditText.setText(""); // Clear
        } else if (charSequence.length() == 2) {
            setFocusedPinBackground(mRepeatPinThirdDigitEditText);
            mRepeatPinSecondDigitEditText.setText("" + charSequence.charAt(1));
            mRepeatPinThirdDigitEditText.setText(""); // Clear
            mRepeatPinFourthDigitEditText.setText(""); // Clear
            mRepeatPinFifthDigitEditText.setText(""); // Clear
        } else if (charSequence.length() == 3) {
            setFocusedPinBackground(mRepeatPinFourthDigitEditText);
            mRepeatPinThirdDigitEditText.setText("" + charSequence.charAt(2));
            mRepeatPinFourthDigitEditText.setText(""); // Clear
            mRepeatPinFifthDigitEditText.setText(""); // Clear
        } else if (charSequence.length() == 4) {
            setFocusedPinBackground(mRepeatPinFifthDigitEditText);
            mRepeatPinFourthDigitEditText.setText("" + charSequence.charAt(3));
            mRepeatPinFifthDigitEditText.setText(""); // Clear
        } else if (charSequence.length() == 5) {
            setDefaultPinBackground(mRepeatPinFifthDigitEditText);
            mRepeatPinFifthDigitEditText.setText("" + charSequence.charAt(4));
            // A full repeat PIN closes the keyboard in the same way as the first row.
            hideSoftKeyboard(mRepeatPinFifthDigitEditText);
        }
    }


    /**
     * Static helper that ignores null input.
     */
    public static void setFocus(EditText editText) {
        if (editText == null) {
            return;
        }

        // Both focusable flags are set before requestFocus, since a view that cannot take focus
        // turns the request down.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void setFocusedPinBackground(EditText editText) {
    }

    private void setDefaultPinBackground(EditText editText) {
    }

    /**
     * Only the hidden field gets the text watcher; key listeners are also set on the visible
     * boxes, but onKey acts only for the hidden field's id.
     */
    private void setPINListeners() {
        mPinHiddenEditText.addTextChangedListener(this);

        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);
        mPinFifthDigitEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinFifthDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * Mirrors setPINListeners for the repeat row, with the same single text watcher on the hidden
     * field.
     */
    private void setRepeatPINListeners() {
        mRepeatPinHiddenEditText.addTextChangedListener(this);

        mRepeatPinFirstDigitEditText.setOnFocusChangeListener(this);
        mRepeatPinSecondDigitEditText.setOnFocusChangeListener(this);
        mRepeatPinThirdDigitEditText.setOnFocusChangeListener(this);
        mRepeatPinFourthDigitEditText.setOnFocusChangeListener(this);
        mRepeatPinFifthDigitEditText.setOnFocusChangeListener(this);

        mRepeatPinFirstDigitEditText.setOnKeyListener(this);
        mRepeatPinSecondDigitEditText.setOnKeyListener(this);
        mRepeatPinThirdDigitEditText.setOnKeyListener(this);
        mRepeatPinFourthDigitEditText.setOnKeyListener(this);
        mRepeatPinFifthDigitEditText.setOnKeyListener(this);
        mRepeatPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * Asks the input method to show its keyboard for the given view with no flags; null input is
     * ignored.
     */
    public void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Required by TextWatcher; all box updates happen in onTextChanged.
     */
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Also required by TextWatcher and not needed, since the update reads the full text after the
     * change.
     */
    public void beforeTextChanged(CharSequence c, int iA, int iN, int iC) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pin_create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action, and other items go to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * As an inner non-static class it needs an enclosing PinCreateActivity and reads that
     * activity's hidden field while measuring.
     */
    public class MainLayout extends LinearLayout {
        public MainLayout(Context context, AttributeSet attrs) {
            super(context, attrs);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the activity layout with this view as its parent, so the layout's views
            // become this layout's children.
            inflater.inflate(R.layout.activity_pin_create, this);
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Compares the height offered in this pass with the current height; e.g. if the
            // current height is 1200 and 700 is offered, the layout is being made smaller or kept
            // the same.
            int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            int actualHeight = getHeight();

            Log.d("TAG", "proposed: " + proposedheight + ", actual: " + actualHeight);
            // When the offered height is not larger, the first box is marked current if no digit
            // has been typed, otherwise reset.
            if (actualHeight >= proposedheight) {
                if (mPinHiddenEditText.length() == 0)
                    setFocusedPinBackground(mPinFirstDigitEditText);
                else
                    setDefaultPinBackground(mPinFirstDigitEditText);
            }

            // The superclass call must stay, since it records the measured size and a measure pass
            // that skips it fails.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
