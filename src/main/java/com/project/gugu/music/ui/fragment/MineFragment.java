/*
 * Drives the account-and-menu screen: it shows the signed-in user's avatar, name and email, and
 * sends taps on menu rows to sign-in, sign-out, version check, sleep timer, rewarded ads,
 * settings, feedback and about. onViewCreated binds the views, builds the Google sign-in client
 * and gets the MineViewModel. The first lazy load refreshes row visibility, subscribes to the view
 * model's user, progress and toast streams, and starts a login for a cached user. The Google
 * sign-in result arrives in onActivityResult and goes to the view model as an ID token, and user
 * updates come back through the observed user stream into updateUserProfile. The isLanding flag
 * blocks the avatar's sign-in tap and a second cached login until hideProgressDialog or signOut
 * clears it.
 */
package com.project.gugu.music.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.MineViewModel;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.service.entity.VersionEntity;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.service.firebase.AnalyticsHelper;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.SettingActivity;
import com.project.gugu.music.ui.base.BaseLazyFragment;
import com.project.gugu.music.ui.customview.SideItemView;
import com.project.gugu.music.ui.dialog.NoAdDialog;
import com.project.gugu.music.ui.dialog.SleepTimerDialog;
import com.project.gugu.music.ui.dialog.UpgradeVerDialog;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.GlideCircleTransform;
import com.project.gugu.music.utils.PrefsUtils;
import com.project.gugu.music.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import jp.wasabeef.glide.transformations.internal.Utils;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseLazyFragment {
    /**
     * Handle returned by ButterKnife.bind and released in onDestroy; unbinding nulls the bound
     * view fields, which is why onResume and updateUI check them for null.
     */
    Unbinder unbinder;

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.text_user_name)
    TextView textUserName;
    @BindView(R.id.text_user_email)
    TextView textUserEmail;
    @BindView(R.id.side_check_version)
    SideItemView sideCheckVersion;
    @BindView(R.id.side_guide)
    SideItemView sideGuide;
    @BindView(R.id.side_exit)
    SideItemView sideExit;
    @BindView(R.id.side_dl_remaining)
    SideItemView sideDlRemaining;

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    protected String TAG = this.getClass().getSimpleName();

    /**
     * Request code for the Google sign-in activity; onActivityResult matches it to hand the
     * returned intent to GoogleSignIn.getSignedInAccountFromIntent.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code checked in onActivityResult; any result other than RESULT_OK for it shows a
     * toast about Google Play Services.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;

    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Set true when loadData starts a login for a cached user, and cleared by hideProgressDialog
     * and signOut. While it is true, tapping the avatar does nothing and loadData starts no second
     * login.
     */
    private boolean isLanding = false;

    private MineViewModel mViewModel;

    /**
     * One progress dialog shared by the login and version-check flows; it is created on first use
     * and after that only gets a new title and cancel setting.
     */
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Created on the first timer tap and kept, so later taps show the same dialog instance.
     */
    private SleepTimerDialog sleepTimerDialog;

    /**
     * Single handler for every tappable view wired in the view binding; the switch picks the
     * action by view id, and unknown ids fall to the empty default.
     */
    @OnClick({R.id.img_head, R.id.side_about, R.id.side_dl_remaining, R.id.side_exit, R.id.side_check_version, R.id.side_guide, R.id.side_feedback, R.id.side_timer, R.id.side_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                // Google sign in button
                if (!isLanding) {
                    signIn_google();
                }
                break;
            case R.id.side_check_version:
                checkVer(false);
                break;
            case R.id.side_guide:
                // Posts event code 5 on the default bus; this fragment does not handle that event
                // itself.
                EventBus.getDefault().post(new EventBusEvent(5));
                break;
            case R.id.side_dl_remaining:
                // The no-ad dialog is offered only when a rewarded ad is already loaded, because
                // its callback shows that ad at once; otherwise a toast says none is available.
                if (AdHelper.getInstance().isRewardAdLoaded()) {
                    showNoAdDialog();
                } else {
                    ToastUtils.show("no rewarded ad");
                }
                break;
            case R.id.side_feedback:
                Intent intent = new Intent(getActivity(), CommonActivity.class);
                intent.putExtra("fragmentType", CommonActivity.SHOW_FEEDBACK_FRAGMENT);
                startActivity(intent);
                break;
            case R.id.side_timer:
                showTimerDialog();
                break;
            case R.id.side_setting:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.side_exit:
                // The dialog appears only when a user is stored; confirming signs out of Firebase
                // and Google and clears the stored user before the dialog closes.
                showExitDialog(sweetAlertDialog -> {
                    signOut();
                    sweetAlertDialog.dismissWithAnimation();
                });
                break;
            case R.id.side_about:
                Intent intent2 = new Intent(getActivity(), CommonActivity.class);
                intent2.putExtra("fragmentType", CommonActivity.SHOW_ABOUT_FRAGMENT);
                startActivity(intent2);
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the view fields and click listeners first; updateUI, onResume and
        // updateUserProfile rely on these fields being set.
        unbinder = ButterKnife.bind(this, view);

        initGoogleSignIn();
        // Obtained before the version check below, because checkVer calls
        // mViewModel.checkVersion().
        mViewModel = ViewModelFactory.obtainViewModel(getActivity(), MineViewModel.class);
        // When the app config enables version checking, a silent check runs on each view creation:
        // no progress dialog, no error toast, and a dialog only if a newer version exists.
        if (AppConfig.getInstance().isCheckAppVer()) {
            // silent check latest ver
            checkVer(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null guard covers the case where bind never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Registers three observers with this fragment as lifecycle owner. Progress and toast values
     * are read through getContentIfNotHandled, and a null result is ignored.
     */
    public void onSubscribe() {
        mViewModel.getCurrentUser().observe(this, this::updateUserProfile);

        mViewModel.getProgressEvent().observe(this, listEvent -> {
            Integer event = listEvent.getContentIfNotHandled();
            if (event != null) {
                // LOGIN shows a cancelable dialog and CHECKVER a non-cancelable one; HIDE
                // dismisses whichever is showing and also clears isLanding through
                // hideProgressDialog.
                switch (event.intValue()) {
                    case MineViewModel.PROGRESS_EVENT_LOGIN:
                        showProgressDialog(getResources().getText(R.string.login).toString(), true);
                        break;
                    case MineViewModel.PROGRESS_EVENT_HIDE:
                        hideProgressDialog();
                        break;
                    case MineViewModel.PROGRESS_EVENT_CHECKVER:
                        showProgressDialog(getResources().getString(R.string.checking), false);
                        break;
                }
            }
        });

        mViewModel.getToastMessage().observe(this, listEvent -> {
            Object msg = listEvent.getContentIfNotHandled();
            // A toast payload may be a string resource id (Integer) or literal text (String); any
            // other type is dropped without a message.
            if (msg instanceof Integer) {
                ToastUtils.show(getContext(), getString((int)msg));
            } else if (msg instanceof String) {
                ToastUtils.show(getContext(), (String)msg);
            }
        });
    }

    /**
     * Restores a session from the user cached in the application. If one exists and no login is
     * running, it sets isLanding and logs in again with the cached id and empty strings for the
     * other two text arguments.
     */
    public void loadData() {
        UserInfoModel userInfo = MyApplication.getInstance().getCurrentUser();
        if (userInfo != null && !isLanding) {
            isLanding = true;
            mViewModel.login(userInfo.getId(), "", "", false);
        }
    }

    /**
     * Re-applies row visibility each time the visibility hint changes; updateUI returns early when
     * the fragment is hidden or its views are not bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateUI();
    }

    /**
     * Observers are attached before loadData starts the login, so the progress, user and toast
     * events that login produces reach this fragment.
     */
    @Override
    protected void onLazyLoad() {
        updateUI();
        onSubscribe();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remaining downloads are the rewarded-ad download limit minus the count saved in
        // preferences. For example, a limit of 5 and a saved count of 2 shows 3 in the row text. A
        // saved count above the limit gives a negative number.
        int dl_count = PrefsUtils.getInt("ad_downloaded_count", 0);
        int dl_remaining = AppConfig.getRewardedAd().getDownloadLimit() - dl_count;
        String dl_remaining_notice = String.format(getString(R.string.side_dl_remaining), dl_remaining);
        // Skips the text update when the bindings are not present.
        if (sideDlRemaining != null) {
            sideDlRemaining.getTextView().setText(dl_remaining_notice);
        }
    }

    /**
     * Creates the Firebase auth handle and a Google sign-in client that requests an ID token and
     * the email. signIn_google and signOut use these, and onActivityResult passes on the token.
     */
    public void initGoogleSignIn() {
        mAuth = FirebaseAuth.getInstance();

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID" +
                        ".apps.googleusercontent.com")
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);
    }

    /**
     * Opens the Google account picker only when no user is stored, after logging an analytics
     * event; the result returns to onActivityResult under RC_SIGN_IN.
     */
    public void signIn_google() {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            // Firebase event
            AnalyticsHelper.eventSignIn(MyApplication.getInstance().getAnalytics());
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Signs out of Firebase and the Google client, clears the stored user through the view model,
     * and clears isLanding so the avatar tap can start sign-in again.
     */
    public void signOut() {
        mAuth.signOut();
        mGoogleSignInClient.signOut();
        mViewModel.clearUserInfo();
        isLanding = false;
    }

    /**
     * Shows or hides the version-check, guide and remaining-download rows from the app config,
     * only while the fragment is visible.
     */
    private void updateUI() {
        if (getUserVisibleHint()) {
            // Returns early before binding or after unbind; only these two fields are checked
            // here.
            if (sideCheckVersion == null || sideGuide == null) {
                return;
            }
            if (AppConfig.getInstance().isCheckAppVer()) {
                sideCheckVersion.setVisibility(View.VISIBLE);
            } else {
                sideCheckVersion.setVisibility(View.GONE);
            }

            // The guide and remaining-download rows follow the same downloadable flag, so they
            // appear or disappear together.
            if (AppConfig.getInstance().isDownloadable()) {
                sideGuide.setVisibility(View.VISIBLE);
                sideDlRemaining.setVisibility(View.VISIBLE);
            } else {
                sideGuide.setVisibility(View.GONE);
                sideDlRemaining.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-null user shows its avatar cropped to a circle with a 2 dp translucent white border,
     * plus its name and email and the exit row. A null user restores the default avatar and prompt
     * texts, hides the email with INVISIBLE so its space is kept, and removes the exit row with
     * GONE.
     */
    public void updateUserProfile(UserInfoModel user) {
        if (user != null) {
            Glide.with(getContext())
                    .load(user.getIconUrl())
                    .error(R.mipmap.icon_head_default)
                    .placeholder(R.mipmap.icon_head_default)
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new CropCircleWithBorderTransformation(Utils.toDp(2), 0xCCFFFFFF)))
                    .into(imgHead);
            textUserName.setText(user.getName());
            textUserEmail.setText(user.getEmail());
            textUserEmail.setVisibility(View.VISIBLE);
            sideExit.setVisibility(View.VISIBLE);
        } else {
            // update when sign out
            Glide.with(getContext())
                    .load(R.mipmap.icon_head_default)
                    .transform(new GlideCircleTransform())
                    .into(imgHead);
            textUserName.setText(getResources().getText(R.string.user_login));
            textUserEmail.setText(getResources().getText(R.string.synchronization_to_account));
            textUserEmail.setVisibility(View.INVISIBLE);
            sideExit.setVisibility(View.GONE);
        }
    }

    /**
     * With isSilent true there is no dialog, failures only print a stack trace, and a dialog
     * appears only for a newer version. With isSilent false it shows a non-cancelable progress
     * dialog, hides it on result or error, and shows a toast on failure. AutoDispose ends the
     * subscription with this fragment's lifecycle.
     */
    private void checkVer(boolean isSilent) {
        if (!isSilent) {
            showProgressDialog(getResources().getString(R.string.checking), false);
        }

        mViewModel.checkVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(versionEntity -> {
                    if (!isSilent) {
                        hideProgressDialog();
                    }
                    showCheckVerDialog(versionEntity, isSilent);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (!isSilent) {
                        hideProgressDialog();
                        ToastUtils.show(getContext(), R.string.check_failed);
                    }
                });
    }

    /**
     * Handles the Google Play Services and Google sign-in results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES) {
            if (resultCode != Activity.RESULT_OK) {
                ToastUtils.show(getContext(), "This app requires Google Play Services. Please " +
                        "install Google Play Services on your device and relaunch this app.");
            }
        } else if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in fails, and the catch resets the profile
            // to its signed-out look.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, log in with the ID token
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    // Uses the three-argument login with a null id and the Google ID token, unlike
                    // the cached-user path in loadData.
                    mViewModel.login(null, account.getIdToken(), "0");
                }
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                updateUserProfile(null);
            }
        }
    }

    /**
     * Opens the url with ACTION_VIEW; if no activity can handle it, a toast is shown instead of
     * the exception propagating.
     */
    private void openBrower(String url) {
        //Couldn't find playStore on device
        Uri uri = Uri.parse(url);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            ToastUtils.show(getContext(), "Couldn't find PlayStore on this device");
        }
    }

    private void showTimerDialog() {
        if (sleepTimerDialog == null) {
            sleepTimerDialog = new SleepTimerDialog(getContext());
        }
        sleepTimerDialog.show();
        //  Firebase event
        AnalyticsHelper.eventClickMenuItem(getContext(), "click_timer");
    }

    // SweetAlert Dialog box
    private void showProgressDialog(String title, boolean cancelable) {
        // Because one instance is reused, a call while the dialog is showing only changes its
        // title and cancel setting.
        if (mSweetAlertDialog == null) {
            mSweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        }
        mSweetAlertDialog.setTitleText(title);
        mSweetAlertDialog.setCancelable(cancelable);
        mSweetAlertDialog.show();
    }

    private void hideProgressDialog() {
        // Clearing isLanding here lets avatar sign-in and cached login run again after any
        // progress ends, including a version check.
        isLanding = false;
        if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
            mSweetAlertDialog.dismiss();
        }
    }

    /**
     * Error dialog whose OK button signs out completely before the dialog closes.
     */
    private void showFailLoginDialog() {
        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getResources().getText(R.string.fail_to_login).toString())
                .setContentText(getResources().getText(R.string.login_again).toString())
                .setConfirmText("OK")
                .setConfirmClickListener(sweetAlertDialog -> {
                    signOut();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
    }

    /**
     * Does nothing when no user is stored, so tapping exit while signed out shows no dialog; the
     * caller's listener runs only on Yes.
     */
    private void showExitDialog(final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        if (MyApplication.getInstance().getCurrentUser() != null) {
            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getText(R.string.login_exit).toString())
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setConfirmClickListener(onSweetClickListener)
                    .show();
        }
    }

    private void showCheckVerDialog(final VersionEntity entity, boolean isSilent) {
        // Compares the server version code with the installed one. For example, server 12 against
        // installed 11 shows the upgrade dialog, while 11 against 11 falls through. Both upgrade
        // buttons open the same url.
        if (entity.getVersionCode() > CommonUtil.getVersionCode()) {
            // Guards against the fragment having no context by the time the response arrives.
            if (getContext() == null) {
                return;
            }
            new UpgradeVerDialog(getContext(), entity.getVersion(), entity.getContent(), entity.isForceUpdate(),
                    new UpgradeVerDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            openBrower(entity.getUrl());
                        }

                        @Override
                        public void onGooglePlay() {
                            openBrower(entity.getUrl());
                        }
                    }).show();
            return;
        }

        // An up-to-date result is announced only for a manual check.
        if (!isSilent) {
            SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
            dialog.setTitleText(getResources().getString(R.string.check_finished))
                    .setContentText(getResources().getString(R.string.not_found_new_version))
                    .show();
        }
    }

    private void showNoAdDialog() {
        // Returns when there is no context; the dialog's callback shows the rewarded ad of the
        // chosen type on the host activity.
        if (getContext() == null) {
            return;
        }
        new NoAdDialog(getContext(), 1, (adType) -> {
            AdHelper.getInstance().showRewardAd(getActivity(), adType);
        }).show();
    }

}
