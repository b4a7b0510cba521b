/*
 * Turns camera or gallery activity results into JPEG byte arrays, stamps a date and an optional
 * location line onto pictures, and shows images or a choice of picture source in dialogs.
 * showDialogPictureOptions hands the tapped index to the caller's listener, and
 * setImageOnActivityResult switches on the same two request codes. Each of its overloads decodes
 * the returned picture, scales it, and passes it to a getBytes variant or getSimpleBytes for
 * stamping and encoding. The two stamping overloads also show the result in an ImageView. Base64
 * helpers convert those bytes to and from text. The lazily created singleton has no instance
 * fields, so instance and static calls behave alike.
 */
package pk.gov.valletia.measaafpunjab.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Image utilities class containing various utility functions used on picture taking / loading requirement
 */
public class ImageUtils {
    /**
     * Request code for a camera result, whose extras hold a Bitmap under the "data" key.
     */
    public static final int TAKE_IMAGE_CAMERA = 1;
    /**
     * Request code for a gallery pick, whose Intent data URI is resolved to a file path through
     * MediaStore.
     */
    public static final int UPLOAD_IMAGE_GALLERY = 2;

    /**
     * Items in index order, so the listener in showDialogPictureOptions receives 0 for "Take
     * Picture" and 1 for "Gallery".
     */
    private static final String[] CS_IMAGE_OPTIONS = new String[]{"Take Picture", "Gallery"};

    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static ImageUtils instance;

    private ImageUtils() {
    }

    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Decodes with getImage and forwards to the Bitmap overload. A null array throws on
     * image.length and ends in the toast. Bytes that do not decode give a null bitmap, which opens
     * an empty dialog.
     */
    public void showDialogPicture(Context activity, byte[] imageBytes, String title) {
        try {
            showDialogPicture(activity, getImage(imageBytes), title);
        } catch (Exception exc) {
            Toast.makeText(activity, "Unable to Load Image",
                    Toast.LENGTH_LONG).show();
        }
    }

    public static String encodeToBase64String(byte[] image) {
        if (image != null && image.length != 0) {
            return Base64.encodeToString(image, 0, image.length, Base64.DEFAULT);
        }
        return "";
    }

    /**
     * Wraps a new ImageView in an AlertDialog and stretches the image with FIT_XY, so the aspect
     * ratio is not kept. The title is set only when it is non-empty. Any exception while building
     * or showing the dialog ends in a toast instead of propagating.
     */
    public void showDialogPicture(Context activity, Bitmap bitmap, String title) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            ImageView imageView = new ImageView(activity);
            if (title != null && title.length() > 0) {
                dialogBuilder.setTitle(title);
            }
            dialogBuilder.setView(imageView);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmap);
            AlertDialog dialogImage = dialogBuilder.create();
            // The blur flag is set on the window of the dialog returned by create(), before show()
            // displays it.
            dialogImage.getWindow().setFlags(LayoutParams.FLAG_BLUR_BEHIND, LayoutParams.FLAG_BLUR_BEHIND);
            dialogImage.show();
        } catch (Exception ex) {
            Toast.makeText(activity, "Error displaying image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exceptions are not caught here, unlike in showDialogPicture.
     */
    public void showDialogPictureOptions(Context activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder chooseImageBuilder = new AlertDialog.Builder(activity);
        chooseImageBuilder.setTitle("Select Option");
        chooseImageBuilder.setItems(CS_IMAGE_OPTIONS, listener);
        chooseImageBuilder.show();
    }

    /**
     * Returns stamped JPEG bytes and shows them in imageView with CENTER_CROP. Returns null when
     * the result is not RESULT_OK, when data is null, or when requestCode matches neither
     * constant. File, cursor and decode errors propagate to the caller.
     */
    public byte[] setImageOnActivityResult(Context activity, int requestCode, int resultCode, Intent data, ImageView imageView, String addressInformation) throws Exception {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri gallerySelectedImage;
            String selectedImagePath;
            Cursor cursor;
            String[] filePathColumn;
            switch (requestCode) {
                case TAKE_IMAGE_CAMERA:
                    // The bitmap from the "data" extra is doubled in each dimension with
                    // filtering, e.g. 160x120 becomes 320x240.
                    Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");

                    Bitmap resizedSnapshotPhoto = Bitmap.createScaledBitmap(photoBitmap,
                            photoBitmap.getWidth() * 2, photoBitmap.getHeight() * 2, true);

                    // The file name is the default-locale date-time with spaces, colons, commas and
                    // slashes removed. Two captures that format to the same string reuse the same
                    // file name.
                    String currentDateandTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).
                            replaceAll(" ", "").replaceAll(":", "").replaceAll(",", "").replaceAll("/", "") +
                            ".jpg";

                    // The file is written before stamping, so it holds the doubled picture without
                    // text. Its path is used by getBytes only to read the file's last-modified
                    // time.
                    File file = new File(Environment.getExternalStorageDirectory(),
                            currentDateandTime);
                    FileOutputStream fo = new FileOutputStream(file);
                    resizedSnapshotPhoto.compress(CompressFormat.JPEG, 100, fo);
                    fo.close();
                    String selectedImagePathCamera = (Uri.fromFile(file)).getPath();


                    photoBitmap = (Bitmap) data.getExtras().get("data");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;

                    // getBytes draws on resizedSnapshotPhoto itself, so that bitmap carries the
                    // text afterwards.
                    byte[] bytesCamera = getBytes(resizedSnapshotPhoto, selectedImagePathCamera, addressInformation);

                    if (bytesCamera != null) {
                        // The view shows a decode of the returned JPEG rather than the drawn
                        // bitmap, so it displays exactly what the caller receives.
                        imageView.setImageBitmap(getImage(bytesCamera));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    return bytesCamera;

                case UPLOAD_IMAGE_GALLERY:
                    gallerySelectedImage = data.getData();
                    // The MediaStore DATA column gives a filesystem path for the picked URI. If
                    // the cursor has no row, getString throws, and the finally block still closes
                    // the cursor.
                    filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                    cursor = activity.getContentResolver().query(gallerySelectedImage, filePathColumn, null, null, null);
                    try {
                        cursor.moveToFirst();
                        selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    } finally {
                        cursor.close();
                    }

                    options = new BitmapFactory.Options();
                    // Decoding with inSampleSize 2 halves each dimension, and the scale by 2
                    // without filtering restores the size. For example, a 4000x3000 file decodes
                    // as 2000x1500 and comes back as 4000x3000.
                    options.inSampleSize = 2;
                    photoBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                    resizedSnapshotPhoto = Bitmap.createScaledBitmap(photoBitmap,
                            photoBitmap.getWidth() * 2, photoBitmap.getHeight() * 2, false);

                    // The gallery file's own path is passed, so the stamp shows when that file was
                    // last modified, not the current time.
                    byte[] bytesGallery = getBytes(resizedSnapshotPhoto, selectedImagePath, addressInformation);

                    if (bytesGallery != null) {
                        imageView.setImageBitmap(getImage(bytesGallery));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    return bytesGallery;
            }
        }
        return null;
    }

    /**
     * Follows the same flow as the overload that takes addressInformation, but stamps only the
     * timestamp, with no location line.
     */
    public byte[] setImageOnActivityResult(Context activity, int requestCode, int resultCode, Intent data, ImageView imageView) throws Exception {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri gallerySelectedImage;
            String selectedImagePath;
            Cursor cursor;
            String[] filePathColumn;
            switch (requestCode) {
                case TAKE_IMAGE_CAMERA:

                    Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");

                    Bitmap resizedSnapshotPhoto = Bitmap.createScaledBitmap(photoBitmap,
                            photoBitmap.getWidth() * 2, photoBitmap.getHeight() * 2, true);

                    String currentDateandTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).
                            replaceAll(" ", "").replaceAll(":", "").replaceAll(",", "").replaceAll("/", "") +
                            ".jpg";

                    File file = new File(Environment.getExternalStorageDirectory(),
                            currentDateandTime);
                    FileOutputStream fo = new FileOutputStream(file);
                    resizedSnapshotPhoto.compress(CompressFormat.JPEG, 100, fo);
                    fo.close();
                    String selectedImagePathCamera = (Uri.fromFile(file)).getPath();


                    photoBitmap = (Bitmap) data.getExtras().get("data");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;

                    byte[] bytesCamera = getBytes(resizedSnapshotPhoto, selectedImagePathCamera);

                    if (bytesCamera != null) {
                        imageView.setImageBitmap(getImage(bytesCamera));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    return bytesCamera;

                case UPLOAD_IMAGE_GALLERY:
                    gallerySelectedImage = data.getData();
                    filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                    cursor = activity.getContentResolver().query(gallerySelectedImage, filePathColumn, null, null, null);
                    try {
                        cursor.moveToFirst();
                        selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    } finally {
                        cursor.close();
                    }

                    options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    photoBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                    resizedSnapshotPhoto = Bitmap.createScaledBitmap(photoBitmap,
                            photoBitmap.getWidth() * 2, photoBitmap.getHeight() * 2, false);

                    byte[] bytesGallery = getBytes(resizedSnapshotPhoto, selectedImagePath);

                    if (bytesGallery != null) {
                        imageView.setImageBitmap(getImage(bytesGallery));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    return bytesGallery;
            }
        }
        return null;
    }


    /**
     * Returns plain JPEG bytes with no stamp, no file write and no ImageView update. Camera
     * bitmaps keep their size. Gallery files come back at half width and height, because the scale
     * keeps the sampled dimensions.
     */
    public byte[] setImageOnActivityResult(Context activity, int requestCode, int resultCode, Intent data) throws Exception {
        if(resultCode == Activity.RESULT_OK && data != null){
            Uri gallerySelectedImage;
            String selectedImagePath;
            Cursor cursor;
            String[] filePathColumn;
            switch (requestCode){
                case TAKE_IMAGE_CAMERA:
                    Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");

                    // The target size equals the source size, so the dimensions stay unchanged.
                    Bitmap resizedSnapshotPhoto = Bitmap.createScaledBitmap(photoBitmap,
                            photoBitmap.getWidth(), photoBitmap.getHeight(), true);

                    return getSimpleBytes(resizedSnapshotPhoto);

                case UPLOAD_IMAGE_GALLERY:
                    gallerySelectedImage = data.getData();
                    filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                    cursor = activity.getContentResolver().query(gallerySelectedImage, filePathColumn, null, null, null);
                    try {
                        cursor.moveToFirst();
                        selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    } finally {
                        cursor.close();
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With sampling 2, a 4000x3000 file decodes as 2000x1500 and is returned at
                    // that size.
                    options.inSampleSize = 2;

                    photoBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                    resizedSnapshotPhoto = Bitmap.createScaledBitmap(photoBitmap,
                            photoBitmap.getWidth(), photoBitmap.getHeight(), false);

                    return getSimpleBytes(resizedSnapshotPhoto);
            }
        }
        return null;
    }

    /**
     * Doubles the bitmap, draws the current time in red at 27px near the bottom-right, and returns
     * JPEG bytes at quality 100. The text starts 200px left of the right edge and 10px above the
     * bottom, e.g. at (440, 470) on a 640x480 result.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bm = Bitmap.createScaledBitmap(bitmap, width * 2,
                height * 2, true);
        String destinationTimeStamp = new SimpleDateFormat(
                "dd-MM-yy  HH:mm").format(Calendar.getInstance()
                .getTime());
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setTextSize(27.0f);
        paint.setColor(Color.RED);
        paint.setStyle(Style.FILL);
        canvas.drawText(destinationTimeStamp, bm.getWidth() - 200, bm.getHeight() - 10,
                paint);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] imageBytes = bos.toByteArray();
        return imageBytes;
    }

    public static byte[] getBytes(Bitmap bitmap, String path, String addressInformation) {
        File f = new File(path);
        Log.v("bitmap res", bitmap.getWidth() + " " + bitmap.getHeight());
        String timeStamp = new SimpleDateFormat(
                "dd-MM-yy  HH:mm").format(f.lastModified());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (bitmap.getWidth() > bitmap.getHeight())
            paint.setTextSize(27);
        else
            paint.setTextSize(20);
        paint.setColor(Color.RED);
        paint.setStyle(Style.FILL);
        canvas.drawText(timeStamp, 10, (bitmap.getHeight() - 60),
                paint);
        // The location line is drawn only when addressInformation is non-null and non-empty.
        if (addressInformation != null && !addressInformation.equals("")) {
            canvas.drawText("Location: " + addressInformation, 10, (bitmap.getHeight() - 30), paint);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] imageBytes = bos.toByteArray();
        return imageBytes;
    }

    /**
     * Reverses encodeToBase64String. Text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static byte[] convertToByteArray(String imageString) {
        return Base64.decode(imageString, Base64.DEFAULT);
    }

    /**
     * Works like the three-argument getBytes but draws no location line.
     */
    public static byte[] getBytes(Bitmap bitmap, String path) {
        File f = new File(path);
        Log.v("bitmap res", bitmap.getWidth() + " " + bitmap.getHeight());
        String timeStamp = new SimpleDateFormat(
                "dd-MM-yy  HH:mm").format(f.lastModified());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (bitmap.getWidth() > bitmap.getHeight())
            paint.setTextSize(27);
        else
            paint.setTextSize(20);
        paint.setColor(Color.RED);
        paint.setStyle(Style.FILL);
        canvas.drawText(timeStamp, 10, (bitmap.getHeight() - 60),
                paint);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] imageBytes = bos.toByteArray();
        return imageBytes;
    }

    /**
     * Encodes as JPEG at quality 100 with no scaling or text.
     */
    public static byte[] getSimpleBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] imageBytes = bos.toByteArray();
        return imageBytes;
    }

    /**
     * BitmapFactory returns null rather than throwing for bytes it cannot decode. A null array
     * throws on image.length.
     */
    public static Bitmap getImage(byte[] image) throws Exception {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Compress byte array into smaller size
     *
     * @param imageBytes Byte array of input image
     * @return Byte array of compressed size image
     */
    public static byte[] compressImage(byte[] imageBytes) {
        // Decodes without stamping and re-encodes at JPEG quality 100 with no scaling, so the size
        // changes only through the re-encoding. Undecodable input gives a null bitmap, which then
        // throws in getSimpleBytes.
        Bitmap bitmap = ImageUtils.getInstance().convertToBitmap(imageBytes, false);

        return ImageUtils.getInstance().getSimpleBytes(bitmap);
    }

    /**
     * When isWriteDateTime is true, the decoded image is doubled and stamped with the current
     * time. Otherwise it is returned as decoded, or null for undecodable bytes.
     */
    public static Bitmap convertToBitmap(byte[] image, boolean isWriteDateTime) {
        if (isWriteDateTime) {
            return writeCurrentDateTimeToPicture(BitmapFactory.decodeByteArray(image, 0, image.length));
        } else {
            return BitmapFactory.decodeByteArray(image, 0, image.length);
        }
    }

    /**
     * Uses Locale.ENGLISH and includes seconds, unlike getBytes, so the stamp's format stays the
     * same across device locales. The 20px text is anchored 200px left of the right edge and 10px
     * above the bottom of the doubled bitmap, e.g. at (440, 470) for a 320x240 input.
     */
    private static Bitmap writeCurrentDateTimeToPicture(Bitmap bitmap) {
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap,
                bitmap.getWidth() * 2, bitmap.getHeight() * 2, true);
        String destinationTimeStamp;
        destinationTimeStamp = new SimpleDateFormat("dd-MM-yy  HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        Canvas canvas = new Canvas(bitmapResized);
        Paint paint = new Paint();
        paint.setTextSize(20);
        paint.setColor(Color.RED);
        paint.setStyle(Style.FILL);
        //noinspection SuspiciousNameCombination
        canvas.drawText(destinationTimeStamp, bitmapResized.getWidth() - 200,
                bitmapResized.getHeight() - 10, paint);
        return bitmapResized;
    }
}
