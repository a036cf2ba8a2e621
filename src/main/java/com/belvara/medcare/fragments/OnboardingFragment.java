/*
 * newInstance packs the text and the page number into the arguments Bundle, and onCreate reads
 * them back into fields. onCreateView then picks the drawable from the page number and sets the
 * text as the image's content description. Keeping the values in arguments lets the system
 * recreate the fragment through its empty constructor and still find them.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belvara.medcare.R;
import com.belvara.medcare.databinding.FragmentOnboardingBinding;

/**
 * One onboarding page: the picture of page 1 to 4. The page's text is shown by the activity below
 * the pager, so here it only describes the picture.
 * Use the {@link OnboardingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OnboardingFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance writes under this key and onCreate reads under it, so the two must stay the same
     * key.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Both stay null when no arguments were set; onCreateView then shows the first picture with a
     * null content description.
     */
    private String description;
    private String page;

    /**
     * The framework calls this constructor itself when it recreates the fragment, so it must stay
     * public and take no parameters.
     */
    public OnboardingFragment() {
        // Required empty public constructor
    }

    /**
     * @param description the page's text
     * @param page the page number, "1" to "4"
     */
    public static OnboardingFragment newInstance(String description, String page) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, description);
        args.putString(ARG_PARAM2, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created without newInstance; the fields are
        // then left null.
        if (getArguments() != null) {
            description = getArguments().getString(ARG_PARAM1);
            page = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        FragmentOnboardingBinding binding = FragmentOnboardingBinding.inflate(inflater, container, false);

        // Any page number other than 2 to 4 shows the first picture.
        int picture;
        // With the literal on the left, a null page falls through to the first picture without a
        // NullPointerException. For example, "3" picks onboarding_3, while "5" or "03" pick
        // onboarding_1.
        if ("2".equals(page))
            picture = R.drawable.onboarding_2;
        else if ("3".equals(page))
            picture = R.drawable.onboarding_3;
        else if ("4".equals(page))
            picture = R.drawable.onboarding_4;
        else
            picture = R.drawable.onboarding_1;

        binding.ivPhoto.setImageResource(picture);
        binding.ivPhoto.setContentDescription(description);
        return binding.getRoot();
    }
}
