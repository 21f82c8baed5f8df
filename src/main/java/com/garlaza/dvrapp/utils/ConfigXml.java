package com.garlaza.dvrapp.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * The saved login config: {@code <root><Item server=".." username=".." password=".." imsi=".."
 * remember=".."/></root>}, as AccountModel.saveLoginInfo writes it. Missing values stay "".
 */
public class ConfigXml {
    public String server = "";
    public String username = "";
    public String password = "";
    public String imsi = "";
    public boolean remember;

    public void parseXml(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && "Item".equals(parser.getName())) {
                server = value(parser, "server");
                username = value(parser, "username");
                password = value(parser, "password");
                imsi = value(parser, "imsi");
                remember = Boolean.parseBoolean(value(parser, "remember"));
            }
        }
    }

    private static String value(XmlPullParser parser, String name) {
        String v = parser.getAttributeValue(null, name);
        return v == null ? "" : v;
    }
}
