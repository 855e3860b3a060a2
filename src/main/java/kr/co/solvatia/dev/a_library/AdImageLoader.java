/*
 * Downloads one ad's image from its URL and stores it in the ad as a one-element bitmap array. It
 * then posts the ad to the service's handler under what 1000.
 */
package kr.co.solvatia.dev.a_library;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.IOException;

import kr.co.solvatia.dev.a_library.data.AdData;

final class AdImageLoader implements Runnable {

    private CommService service;
    private AdData item;

    AdImageLoader(CommService service, AdData item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            Bitmap[] bitmaps = {CommService.loadBitmap(item.getImgUrl())};
            item.setImages(bitmaps);

            Message message = this.service.handler.obtainMessage();
            // single ad image loaded
            message.what = 1000;
            message.obj = item;
            this.service.handler.sendMessage(message);
        } catch (IOException e) {
            // An IOException ends the run without posting, so the handler gets no message for this
            // ad.
            e.printStackTrace();
        }
    }
}
