package telvilix.model;

/**
 * One operation of a pass as the server's JSON gives it: its format ("text", "app", "url",
 * "barcode", "img", "exchange" ...) and the message that goes with it. Each format has its own
 * subclass with the message in its own shape.
 */
public class Operation {
    private String format;
    private String altText;
    private String messageEncoding;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public String getMessageEncoding() {
        return messageEncoding;
    }

    public void setMessageEncoding(String messageEncoding) {
        this.messageEncoding = messageEncoding;
    }

    /** A text to show. */
    public static class OperationText extends Operation {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /** A code or a link: barcode, QR code, stamp, URL, sound wave, and their dynamic kinds. */
    public static class OperationString extends Operation {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /** An image to show, by its address. */
    public static class OperationImg extends Operation {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /** An exchange of the pass at the counter. */
    public static class OperationExchange extends Operation {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /** Another app to open: its package, how to launch it and where to get it. */
    public static class OperationApp extends Operation {
        private MessageApp message;

        public MessageApp getMessage() {
            return message;
        }

        public void setMessage(MessageApp message) {
            this.message = message;
        }

        public static class MessageApp {
            private String android_appid;
            private String android_launch;
            private String android_download;

            public String getAndroid_appid() {
                return android_appid;
            }

            public void setAndroid_appid(String android_appid) {
                this.android_appid = android_appid;
            }

            public String getAndroid_launch() {
                return android_launch;
            }

            public void setAndroid_launch(String android_launch) {
                this.android_launch = android_launch;
            }

            public String getAndroid_download() {
                return android_download;
            }

            public void setAndroid_download(String android_download) {
                this.android_download = android_download;
            }
        }
    }
}
