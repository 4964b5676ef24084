/*
 * Lets the user change their nickname and avatar and upload both with the session token. initView
 * fills the avatar and name from MyApp's cached user info and keeps the clear button in step with
 * the soft keyboard. The avatar path runs from choosePic (camera after a permission check, or
 * gallery) through onActivityResult to a square system crop, then to changeIcon, which shows the
 * bitmap and stores its encoding in imageStr. save reads imageStr and the name field, and on
 * server success returns result 291 to the caller.
 */
package com.dorridex.lock.me.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.utils.CommonUtils;
import com.dorridex.baselib.utils.DensityUtil;
import com.dorridex.baselib.view.ActionSheetDialog;
import com.dorridex.baselib.view.CircleImageView;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.layout)
    View layout;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.iv_person)
    CircleImageView ivPerson;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * Request codes that onActivityResult switches on, so all three must stay distinct; only the
     * crop code is private.
     */
    public static final int TAKE_PHOTO_CODE = 1, SELECT_PIC_CODE = 2;

    private static final int PHOTO_CROP_CODE = 3;

    /**
     * Stays empty until a crop succeeds; save treats empty as "avatar unchanged" and sends it to
     * the server as is.
     */
    private String imageStr = "";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Reads back the value onSaveInstanceState stores under the same "photoUri" key, so the
        // two keys must match.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this instance; the recreated one still finds the photo.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        setTitle("个人信息");
        setTitleRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // If the URL fails to load, the default person icon is shown instead.
        Glide.with(this).load(MyApp.getUserInfo().head_imgurl).error(R.mipmap.ic_person_default).dontAnimate().into(ivPerson);
        etName.setText(MyApp.getUserInfo().nick_name);
        // Runs on every layout pass, including when the keyboard opening or closing resizes the
        // window. The clear button therefore follows the keyboard, not whether the field has text.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(etName.getRootView())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Measures the gap between the root view's bottom and the bottom of the visible window frame,
     * and treats a gap above 128 dp, converted by DensityUtil.dip2px, as the keyboard. Example: if
     * the threshold comes out at 384 px, a root bottom of 2000 and a visible bottom of 1200 give
     * 800, so the keyboard counts as shown.
     */
    private boolean isKeyboardShown(View rootView) {
        final float softKeyboardHeight = 128.0F;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > DensityUtil.dip2px(this, softKeyboardHeight);
    }

    /**
     * Checks run in order: an empty trimmed name is rejected first. Then, if no new avatar exists
     * and the name equals the cached one, no request is sent. Example: " Tom " trims to "Tom";
     * with cached "Tom" and an empty imageStr, only a toast appears.
     */
    private void save() {
        String nickname = etName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            toast("昵称不能为空");
            return;
        }
        if (TextUtils.isEmpty(imageStr) && TextUtils.equals(MyApp.getUserInfo().nick_name, nickname)) {
            toast("无任何修改");
            return;
        }
        // The body is parsed by DefaultHttpResponse, and its msg is toasted in every onResponse
        // case. Only success == 1 finishes the screen, and a failure with code 112 also logs the
        // user out.
        HttpUtils.getHttpApi().setUserInfo(MyApp.getUserToken(), nickname, imageStr).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                httpResponse.parse(response.body());
                toast(httpResponse.msg);
                if (httpResponse.success == 1) {
                    // The caller's onActivityResult receives result code 291 for a successful
                    // save.
                    setResult(291);
                    finish();
                } else {
                    if (httpResponse.code == 112) {
                        RefreshDataUtils.logout(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failures only show the throwable's message; the screen
                // stays open for another try.
                toast(t.getMessage());
            }
        });
    }

    @Override
    protected void initLogic() {

    }

    /**
     * One handler for three views, dispatched by view id.
     */
    @OnClick({R.id.iv_clear, R.id.layout_icon, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_icon:
                choosePic();
                break;
            case R.id.tv_logout:
                RefreshDataUtils.logout(this);
                break;
            case R.id.iv_clear:
                etName.setText("");
                break;
        }
    }

    /**
     * The camera entry asks AndPermission for CAMERA and WRITE_EXTERNAL_STORAGE, and the photo is
     * taken only from onSucceed. The gallery entry starts the picker directly, with no permission
     * request here.
     */
    private void choosePic() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BLACK,
                        which -> {
                            // The rationale callback only shows the same toast as onFailed.
                            AndPermission.with(this)
                                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .rationale((requestCode, rationale) -> toast("请前往设置-应用授权管理开启权限以启用此功能"))
                                    .callback(new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                            picTyTakePhoto();
                                        }

                                        @Override
                                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                            toast("请前往设置-应用授权管理开启权限以启用此功能");
                                        }
                                    })
                                    .start();
                        })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.BLACK,
                        which -> {
                            pickPhoto();
                        }).setCancelable(true).setTitle("选择照片来源");
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private Uri photoUri;

    /**
     * The camera writes to this file, not into the result intent. photoUri is kept in a field, and
     * in the saved state, so that onActivityResult can find the photo again.
     */
    private void picTyTakePhoto() {
        // Each capture gets a new file in the public Pictures directory, named from the app name
        // plus the current time in milliseconds.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.dorridex.lock.fileprovider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the camera app read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, TAKE_PHOTO_CODE);
    }

    private void pickPhoto() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, SELECT_PIC_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three codes, so imageStr and the shown
        // avatar stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri selectedImage;
        switch (requestCode) {
            case SELECT_PIC_CODE:
                if (data == null) {
                    break;
                }
                selectedImage = data.getData();
                if (selectedImage == null) {
                    break;
                }
                // Gallery and camera results both pass through the same crop step before anything
                // is shown.
                startPhotoZoom(selectedImage, PHOTO_CROP_CODE);
                break;
            case TAKE_PHOTO_CODE:
                // photoUri is null only if no capture was started in this or the saved instance.
                if (photoUri == null) {
                    break;
                }
                startPhotoZoom(photoUri, PHOTO_CROP_CODE);
                break;
            case PHOTO_CROP_CODE:
                // The crop result arrives as a bitmap in the extras because startPhotoZoom asks
                // for return-data. A crop app that answers without them changes nothing.
                if (data == null || data.getExtras() == null) {
                    break;
                }
                Bitmap bitmap = data.getExtras().getParcelable("data");
                if (bitmap != null) {
                    changeIcon(bitmap);
                }
                break;
        }
    }

    /**
     * Displays the cropped bitmap by feeding its JPEG bytes to Glide. It also replaces imageStr
     * with CommonUtils.getImg's encoding, which save later uploads.
     */
    private void changeIcon(Bitmap photo) {
        Glide.with(this).load(ImageUtils.bitmap2Bytes(photo, Bitmap.CompressFormat.JPEG)).into(ivPerson);
        imageStr = CommonUtils.getImg(photo);
    }

    /**
     * Asks any activity handling "com.android.camera.action.CROP" for a 1:1 crop scaled to 300 by
     * 300 pixels. The result comes back as a bitmap in the extras, which onActivityResult reads
     * under "data". The grant flags let the crop app read the source URI. If no app handles the
     * action, a toast appears and the avatar is unchanged.
     */
    private void startPhotoZoom(Uri uri, int code) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("return-data", true);
        try {
            startActivityForResult(intent, code);
        } catch (ActivityNotFoundException e) {
            toast("未找到可裁剪图片的应用");
        }
    }
}
