// Part of the stand-in for the SDK's server (see SdkServer): the plain HTML pages and the ad image.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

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

    /** A 64x32 PNG of one colour. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 32];
        Arrays.fill(pixels, 0x3399ff);
        image.setRGB(0, 0, 64, 32, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
