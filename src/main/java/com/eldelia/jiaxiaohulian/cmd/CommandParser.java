package com.eldelia.jiaxiaohulian.cmd;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads the links web pages use to call the app: "action:NAME" or "action://NAME", then optionally
 * "?" and the arguments separated by "&", each URL-encoded (so an argument may itself be a link).
 */
public class CommandParser {

    public static Command parser(String url) {
        if (url == null || !url.startsWith("action:")) {
            return Command.UNKNOWN;
        }
        String rest = url.substring("action:".length());
        if (rest.startsWith("//")) {
            rest = rest.substring(2);
        }
        int query = rest.indexOf('?');
        String name = query < 0 ? rest : rest.substring(0, query);
        if (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        if (name.isEmpty()) {
            return Command.UNKNOWN;
        }
        String[] args = new String[0];
        if (query >= 0 && query < rest.length() - 1) {
            args = rest.substring(query + 1).split("&", -1);
            for (int i = 0; i < args.length; i++) {
                args[i] = decode(args[i]);
            }
        }
        return new Command(name, args);
    }

    private static String decode(String arg) {
        try {
            return URLDecoder.decode(arg, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return arg;
        }
    }
}
