/*
 * QR code helpers on zxing: encoding text into a black-and-white QR Bitmap, and reading a QR code
 * or common 1D and 2D barcode from an image file or Bitmap. Encoding turns zxing hints into a
 * BitMatrix and paints it pixel by pixel into an ARGB_8888 bitmap. Decoding a file first loads a
 * downsampled copy whose longest side is at most 800 pixels, then tries two binarizers in turn.
 * Every failure path returns null instead of throwing.
 */
package weltevik.hzy.app.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码工具：生成二维码图片（zxing core 的 QRCodeWriter），识别图片文件中的二维码/条码
 */
public class QRCodeUtil {

    /**
     * Private constructor; only the static methods are used.
     */
    private QRCodeUtil() {
    }

    /**
     * 生成黑白二维码图片
     *
     * @param content 二维码内容
     * @param width   宽高（正方形，像素）
     * @return 二维码图片，内容为空或生成失败时返回 null
     */
    public static Bitmap createQRCodeBitmap(String content, int width) {
        // Square output with UTF-8, the highest error-correction level H, a 1-module margin, and
        // black modules on white.
        return createQRCodeBitmap(content, width, width, "UTF-8", ErrorCorrectionLevel.H, 1, Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码图片
     *
     * @param content              二维码内容
     * @param width                宽（像素）
     * @param height               高（像素）
     * @param characterSet         字符集
     * @param errorCorrectionLevel 容错级别
     * @param margin               白边（模块数）
     * @param colorBlack           深色块颜色
     * @param colorWhite           浅色块颜色
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            ErrorCorrectionLevel errorCorrectionLevel, int margin,
                                            int colorBlack, int colorWhite) {
        // Empty content or a non-positive size returns null before any encoding.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (errorCorrectionLevel != null) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            hints.put(EncodeHintType.MARGIN, margin);
            // The matrix can differ from the requested size, so the bitmap below takes its size
            // from the matrix.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int matrixW = bitMatrix.getWidth();
            int matrixH = bitMatrix.getHeight();
            int[] pixels = new int[matrixW * matrixH];
            for (int y = 0; y < matrixH; y++) {
                int offset = y * matrixW;
                for (int x = 0; x < matrixW; x++) {
                    // Row-major fill: pixel (x, y) lands at y * matrixW + x. For example, in a
                    // 200-wide matrix, (5, 2) is index 405. Set modules get colorBlack and unset
                    // ones colorWhite.
                    pixels[offset + x] = bitMatrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrixW, matrixH, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrixW, 0, 0, matrixW, matrixH);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 识别图片文件中的二维码/条码（相册中选择的图片）
     *
     * @param path 本地图片路径
     * @return 识别出的文本，识别不到返回 null
     */
    public static String syncDecodeQRCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The image is downsampled to a longest side of about 800 pixels before decoding. If the
        // file cannot be decoded, the null bitmap gives a null result.
        return syncDecodeQRCode(decodeSampledBitmap(path, 800));
    }

    /**
     * 识别图片中的二维码/条码
     *
     * @param bitmap 图片
     * @return 识别出的文本，识别不到返回 null
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are copied row by row with stride width, the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.ITF);
        formats.add(BarcodeFormat.RSS_14);
        formats.add(BarcodeFormat.RSS_EXPANDED);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // TRY_HARDER trades speed for accuracy, which suits a single still image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result = null;
        try {
            // HybridBinarizer is tried first. Only when nothing is found is the whole image
            // retried with GlobalHistogramBinarizer on the same luminance source and hints.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (NotFoundException e2) {
                result = null;
            }
        } finally {
            // The reader is reset whether decoding succeeded or not.
            reader.reset();
        }
        return result == null ? null : result.getText();
    }

    /**
     * 按最大边长压缩读取图片，避免大图占用过多内存
     */
    private static Bitmap decodeSampledBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Only the bounds are read first, so no pixel memory is allocated for this pass.
        int maxSide = Math.max(options.outWidth, options.outHeight);
        // Doubles until the sampled longest side fits. For a 3000x2000 image: 3000 > 800, then
        // 1500 > 800, then 750 fits, so inSampleSize is 4 and the image loads at about 750x500.
        // Integer division rounds down.
        while (maxSide / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
