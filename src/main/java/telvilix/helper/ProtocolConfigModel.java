package telvilix.helper;

/** One user agreement that a purchase asks to accept: its name and its page. */
public class ProtocolConfigModel {
    public String protocolName;
    public String protocolUrl;
}
