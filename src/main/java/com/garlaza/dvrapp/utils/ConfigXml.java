package com.garlaza.dvrapp.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * The saved login config: {@code <root><Item server=".." username=".." password=".." imsi=".."
 * remember=".."/></root>}, as AccountModel.saveLoginInfo writes it; LaunchActivity reads the server,
 * user and password. Missing values stay "".
 */
public class ConfigXml {
    public String server = "";
    public String username = "";
    public String password = "";

    public void parseXml(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && "Item".equals(parser.getName())) {
                server = value(parser, "server");
                username = value(parser, "username");
                password = value(parser, "password");
            }
        }
    }

    private static String value(XmlPullParser parser, String name) {
        String v = parser.getAttributeValue(null, name);
        return v == null ? "" : v;
    }
}
