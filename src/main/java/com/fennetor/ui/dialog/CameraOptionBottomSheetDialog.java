/*
 * Bottom sheet that offers two choices, camera or gallery, and reports the tap through
 * CameraOptionListener. setListener returns the dialog itself, so a caller can chain it before
 * showing the sheet. When no listener is set, taps are ignored. The layout is inflated in
 * onCreateView, and the two text views there route their clicks to this fragment's onClick.
 */
package com.fennetor.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eventraft.R;

public class CameraOptionBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Public constant string, usable as the fragment tag when the sheet is shown.
     */
    public static final String TAG = "CameraOptionDialog";
    private CameraOptionListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_camera_options, container, false);
        TextView txtCamera = (TextView) view.findViewById(R.id.txtCamera);
        TextView txtGallery = (TextView) view.findViewById(R.id.txtGallery);
        txtCamera.setOnClickListener(this);
        txtGallery.setOnClickListener(this);
        return view;
    }

    public CameraOptionBottomSheetDialog setListener(CameraOptionListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id, so only the two option views produce a callback.
        switch (view.getId()) {
            case R.id.txtCamera:
                if (listener != null) listener.onCamera();
                break;
            case R.id.txtGallery:
                if (listener != null) listener.onGallery();
                break;
        }
    }

    public interface CameraOptionListener {
        void onCamera();
        void onGallery();
    }
}
