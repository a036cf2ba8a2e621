/*
 * Shows an introductory screen for the chatbot with styled texts and a start button; pressing it
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.belvara.medcare.activities;

import com.belvara.medcare.R;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;

public class ChatbotOnBoarding extends BaseYActivity {

    @Override
    protected void MAIN(boolean fromSavedInstanceState, int savedInstanceState) {
        super.MAIN(false, R.layout.activity_chatbot_on_boarding);
    }

    @UI(font = "VAGRoundedStd-Bold.ttf") iTextView tvHaiGarxia;
    @UI(font = "VAGRoundedStd-Light.otf") iTextView tvHaiGarxiaDesc;
    @UI(font = "VAGRoundedStd-Bold.ttf") iButton btnChatbotMulai;

    /**
     * RESULT_OK is set before finish, so the launching activity receives it as the result of this
     * screen.
     */
    @Click(viewID = R.id.btnChatbotMulai)
    protected void startClicked(){
        setResult(RESULT_OK);
        finish();
    }

}
