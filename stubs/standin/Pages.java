// Part of the stand-in for the SDK's server (see SdkServer): the plain HTML pages and the ad image.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pages {

    static SdkServer.Reply handle(String path) throws IOException {
        String title;
        switch (path) {
            case "/static/ad.png":
                return new SdkServer.Reply(200, "image/png", png());
            case "/page/protocol":
                title = "用户协议";
                break;
            case "/page/help":
                title = "帮助中心";
                break;
            case "/page/forum":
                title = "论坛";
                break;
            case "/page/gift":
                title = "礼包";
                break;
            case "/page/paylog":
                title = "充值记录";
                break;
            case "/paypc/api":
                title = "网页支付";
                break;
            default:
                return new SdkServer.Reply(404, "text/plain", "not found");
        }
        return new SdkServer.Reply(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p>" + title + "（测试服务器）</p></body></html>");
    }

    /** A 64x32 PNG of one colour: signature, IHDR, IDAT (zlib of the rows), IEND. */
    private static byte[] png() throws IOException {
        int width = 64, height = 32, row = 1 + width * 3; // filter byte + RGB
        byte[] pixels = new byte[height * row];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % row;
            pixels[i] = x == 0 ? 0 : (byte) new int[]{0x33, 0x99, 0xff}[(x - 1) % 3];
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(pixels);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
