/*
 * Loads the user's profile into a form, lets the user edit it and saves it. getMineData fills the
 * views through showMine; save gathers the fields plus headPicPath into a UserDataEntity and sends
 * them, and a MineEntity reply is shown again the same way. Picking a picture goes through the
 * system chooser. onActivityResult copies the picture to a local file and saves at once, so it is
 * uploaded together with whatever fields are typed at that moment.
 */
package com.dralarex.education.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.MineEntity;
import com.dralarex.education.entity.UserDataEntity;
import com.dralarex.education.ui.custom.CustomDialog;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.AttPathUtils;
import com.dralarex.education.util.ToastUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The personal centre: the user's profile, editable real name, sex, cell phone and mail, and a
 * new picture picked from the device, which is uploaded together with the fields.
 */
public class MineActivity extends BaseActivity {
	/**
	 * Request code matched in onActivityResult to recognise the picture pick.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;

	private ImageView iv_head;
	private TextView tv_user_name, tv_sex;
	private EditText et_real_name, et_cell_phone, et_mail;
	/**
	 * 1 男, 2 女, 0 not set (then it is left out of the request).
	 */
	private int sex;
	/**
	 * The picked picture's local copy, sent with the next save and cleared once saved.
	 */
	private String headPicPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		initUi();
		initData();
	}

	@Override
	void initUi() {
		initTitleBar(1, R.string.mine_title, R.string.mine_save);
		initLoadingDialog(null, null);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_sex.setOnClickListener(this);
		et_real_name = (EditText) findViewById(R.id.et_real_name);
		et_cell_phone = (EditText) findViewById(R.id.et_cell_phone);
		et_mail = (EditText) findViewById(R.id.et_mail);
	}

	@Override
	void initData() {
		getMineData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bar_right:
			save();
			break;
		case R.id.iv_head:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
			break;
		case R.id.tv_sex:
			CustomDialog.getListDialog(mContext, "选择性别", R.array.mine_sex_array,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 is 男 (1), item 1 is 女 (2).
							setSex(which + 1);
							dialog.dismiss();
						}
					}).show();
			break;
		default:
			break;
		}
	}

	private void setSex(int value) {
		sex = value;
		String[] names = getResources().getStringArray(R.array.mine_sex_array);
		// names[sex - 1] maps the code to its label, e.g. sex 2 shows names[1]; any value outside
		// 1..length, including 0, clears the text.
		tv_sex.setText(sex >= 1 && sex <= names.length ? names[sex - 1] : "");
	}

	private void showMine(MineEntity entity) {
		// Also called after a save, so the form then shows what the server returned rather than
		// what was typed.
		AsyncImageLoaderImpl.loadImage(iv_head, entity.getHeadPicpath());
		tv_user_name.setText(entity.getUserName());
		et_real_name.setText(entity.getRealName());
		et_cell_phone.setText(entity.getCellPhone());
		et_mail.setText(entity.getMail());
		// setSex keeps the field and the label in step, so the loaded value is the one the next
		// save sends.
		setSex(entity.getSex());
	}

	private void getMineData() {
		if (AppUtils.currentNetState(mContext)) {
			showLoadingDialog();
			TrainingController.getInstance().getMineData(new SimpleCallback() {

				@Override
				public void onCallback(Object data) {
					dismissLoadingDialog();
					if (data != null) {
						if (data instanceof JsonResultEntity) {
							ToastUtil.showShortToast(mContext,
									((JsonResultEntity) data).getMessage().toString());
						} else if (data instanceof MineEntity) {
							showMine((MineEntity) data);
						}
					} else {
						ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
					}
				}
			});
		} else {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
		}
	}

	/** Sends the fields, and the picked picture if there is one, as one multipart upload. */
	private void save() {
		if (AppUtils.currentNetState(mContext)) {
			UserDataEntity userData = new UserDataEntity();
			userData.setRealname(et_real_name.getText().toString());
			userData.setSex(sex);
			userData.setCellphone(et_cell_phone.getText().toString());
			userData.setMail(et_mail.getText().toString());
			// null when no picture has been picked since the last successful save.
			userData.setHeadPicpath(headPicPath);
			showLoadingDialog();
			TrainingController.getInstance().updateMineData(userData, new SimpleCallback() {

				@Override
				public void onCallback(Object data) {
					dismissLoadingDialog();
					if (data != null) {
						if (data instanceof JsonResultEntity) {
							ToastUtil.showShortToast(mContext,
									((JsonResultEntity) data).getMessage().toString());
						} else if (data instanceof MineEntity) {
							// Cleared only on success, so after a failed save the picture is sent
							// again with the next one.
							headPicPath = null;
							showMine((MineEntity) data);
							ToastUtil.showShortToast(mContext, R.string.mine_save_success);
						}
					} else {
						ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
					}
				}
			});
		} else {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK
				&& data != null && data.getData() != null) {
			// If the copy fails nothing is saved and the shown picture stays as it was.
			String path = copyToPhotoDir(data.getData());
			if (path != null) {
				headPicPath = path;
				// Saving here sends the typed fields too, not only the picture.
				save();
			}
		}
	}

	/** Copies the picked content into the photo directory; null when it cannot be read. */
	private String copyToPhotoDir(Uri uri) {
		String dir = AttPathUtils.getPhotoSavePath();
		// Without a photo directory there is nowhere to copy to, so the pick is dropped.
		if (dir == null) {
			return null;
		}
		// dir is used as a plain prefix, so it must end with a separator; the millisecond time
		// gives names such as head_<millis>.png, one per pick.
		String path = dir + "head_" + System.currentTimeMillis() + ".png";
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(path);
			byte[] buf = new byte[4096];
			// Reads in 4096-byte chunks until read returns -1; n is the count actually read, so
			// only filled bytes are written.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return path;
		} catch (Exception e) {
			// Any failure while opening, reading or writing gives null, and the caller then skips
			// the save.
			return null;
		} finally {
			// Both streams are closed whatever happened; an error while closing is ignored.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
