package com.alipay.bis.common.service.facade.gw.model.face;

import java.util.List;

/** The JSON models of the face pictures the bio gateway is sent. */
public class BisFaceJson {

    /** One face picture (base64) with its task, quality and the face's rectangle. */
    public static class BisFaceImage {
        public String content;
        public int taskidx;
        public int quality;
        public int rectx;
        public int recty;
        public int width;
        public int height;
    }

    /** The pictures of one capture: the panorama and the monitor, alive and action pictures. */
    public static class BisFaceUploadContent {
        public BisFaceImage panoImage;
        public List<BisFaceImage> monitorImages;
        public List<BisFaceImage> aliveImages;
        public List<BisFaceImage> actionImages;
    }
}
