/*
 * Bottom sheet that offers an upgrade. An optional message from the arguments replaces the
 * layout's text. Both buttons report the choice through Listener.onLearnMoreClick, true for learn
 * more and false for no thanks, then close the sheet. The listener is the parent fragment when the
 * sheet is nested, otherwise the host activity; it is resolved in onAttach and cleared in
 * onDetach.
 */
package com.velteria.themilitarytimeconverter.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velteria.themilitarytimeconverter.R;

public class UpgradeDialogFragment extends BottomSheetDialogFragment {

    /**
     * Argument key under which newInstance stores the message.
     */
    public static final String MESSAGE = "message";
    private View rootView;
    private Listener mListener;

    /**
     * Needed because the system recreates fragments with the no-argument constructor, restoring
     * only the arguments bundle.
     */
    public UpgradeDialogFragment() {
        // Required empty public constructor
    }

    public static UpgradeDialogFragment newInstance() {
        return new UpgradeDialogFragment();
    }

    /**
     * The message goes into the arguments so it survives recreation; onCreateView reads it back
     * under MESSAGE.
     */
    public static UpgradeDialogFragment newInstance(String message) {
        UpgradeDialogFragment fragment = new UpgradeDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE,message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_upgrade_dialog, container, false);

        TextView textViewWeeklyMessage = (TextView)rootView.findViewById(R.id.textViewUpgradeMessage);
        Bundle args = getArguments();
        String message = args != null ? args.getString(MESSAGE) : null;
        // A null or empty message keeps the text defined in the layout.
        if (message!=null && message.length()>0)
        {
            textViewWeeklyMessage.setText(message);
        }
        return rootView;
    }

    /**
     * The buttons are wired here, once the view returned by onCreateView exists.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        Button noThankButton = (Button) rootView.findViewById(R.id.buttonNoThank);
        Button learnMoreButton = (Button) rootView.findViewById(R.id.buttonLearnMore);

        noThankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // false signals that the user turned the upgrade down.
                    mListener.onLearnMoreClick(false);
                    dismiss();
                }

            }
        });

        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // true signals that the user wants to learn more.
                    mListener.onLearnMoreClick(true);
                    dismiss();
                }
            }
        });
    }
    /**
     * Throws ClassCastException if neither the parent fragment nor the host implements Listener. A
     * parent fragment takes priority, so a nested sheet reports to that fragment rather than to
     * the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent != null) {
            mListener = (Listener) parent;
        } else {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so a late click can't call back into a host this fragment has left.
        mListener = null;
        super.onDetach();
    }

    public interface Listener {
        void onLearnMoreClick(boolean learnMore);
    }
}
