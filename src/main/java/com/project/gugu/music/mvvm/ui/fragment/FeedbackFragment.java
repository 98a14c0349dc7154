/*
 * Feedback form: submit trims the text and refuses an empty message, then posts the device's
 * pseudo ID, the email and the message to the remote data source. The button stays disabled while
 * the request runs. Results arrive on the main thread, scoped to the fragment's lifecycle. Success
 * clears the message field, and both outcomes re-enable the button and show a toast.
 */
package com.project.gugu.music.mvvm.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.FeedbackModel;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 意见反馈
 */
public class FeedbackFragment extends Fragment {
    /**
     * Set in onViewCreated; submit reads both fields and assumes they are set.
     */
    private EditText etContent;
    private EditText etEmail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etContent = view.findViewById(R.id.et_content);
        etEmail = view.findViewById(R.id.et_email);
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty: "   " becomes "", so a toast is
        // shown and no request is sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(requireContext(), R.string.feedback_empty);
            return;
        }
        View submit = requireView().findViewById(R.id.btn_submit);
        // Repeated taps cannot send duplicate posts while one is in flight; both callbacks turn
        // the button back on.
        submit.setEnabled(false);
        FeedbackModel model = new FeedbackModel(CommonUtil.getUniquePsuedoID(),
                etEmail.getText().toString().trim(), content);
        // Callbacks touch views, hence the main thread. AutoDispose ends the subscription on the
        // lifecycle event matching the current state, e.g. ON_PAUSE for a tap made while resumed.
        MyApplication.getRepository().getRemoteDataSource().postFeedback(model)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(result -> {
                    submit.setEnabled(true);
                    // Only the message is cleared; the email is kept for a later submission.
                    etContent.setText("");
                    ToastUtils.show(requireContext(), R.string.feedback_sent);
                }, e -> {
                    submit.setEnabled(true);
                    ToastUtils.show(requireContext(), R.string.feedback_failed);
                });
    }
}
