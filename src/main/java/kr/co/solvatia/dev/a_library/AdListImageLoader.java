/*
 * Fills a floating-button group with bitmaps and reports the group to the service's handler. When
 * the group has icon data, it first loads the five icon images. It then loads each ad's image, one
 * download at a time and in array order. Finally it posts the group as what 1001 when there are
 * ads, or as 1003 when the ad array is empty.
 */
package kr.co.solvatia.dev.a_library;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.IOException;

import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;
import kr.co.solvatia.dev.a_library.data.IconData;

final class AdListImageLoader implements Runnable {

    private CommService service;
    private FloatingButtonData group;

    AdListImageLoader(CommService service, FloatingButtonData group) {
        this.service = service;
        this.group = group;
    }

    @Override
    public void run() {
        try {
            IconData iconInfo = group.getIconData();
            // Groups built without icon data skip straight to the ad images.
            if (iconInfo != null) {
                iconInfo.setNormalImage(CommService.loadBitmap(iconInfo.getNormalImageUrl()));
                iconInfo.setCloseImage(CommService.loadBitmap(iconInfo.getCloseImageUrl()));
                iconInfo.setBgImage(CommService.loadBitmap(iconInfo.getBgImageUrl()));
                iconInfo.setLeftHideImage(CommService.loadBitmap(iconInfo.getLeftHideImageUrl()));
                iconInfo.setRightHideImage(CommService.loadBitmap(iconInfo.getRightHideImageUrl()));
            }

            // Each ad gets a one-element bitmap array, the same form AdImageLoader stores.
            for (AdData item : group.getAdDatas()) {
                Bitmap[] bitmaps = {CommService.loadBitmap(item.getImgUrl())};
                item.setImages(bitmaps);
            }

            if(group.getAdDatas().length > 0) {
                Message message = this.service.handler.obtainMessage();
                // ad list images loaded
                message.what = 1001;
                message.obj = group;
                this.service.handler.sendMessage(message);
            } else {
                Message message = this.service.handler.obtainMessage();
                // no ads received
                message.what = 1003;
                message.obj = group;
                this.service.handler.sendMessage(message);
            }
        } catch (IOException e) {
            // Any IOException stops the whole run. Images already set stay on their objects, but
            // no message is posted, not even 1003.
            e.printStackTrace();
        }
    }
}
