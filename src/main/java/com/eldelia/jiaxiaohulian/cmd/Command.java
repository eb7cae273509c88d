package com.eldelia.jiaxiaohulian.cmd;

/**
 * A command a web page sends by navigating to an "action:" link: its name and its arguments.
 */
public class Command {
    /** What the parser returns for a link that names no command. */
    public static final Command UNKNOWN = new Command("", new String[0]);

    private final String cmd;
    private final String[] args;

    public Command(String cmd, String[] args) {
        this.cmd = cmd;
        this.args = args;
    }

    public String getCmd() {
        return cmd;
    }

    public String[] getArgs() {
        return args;
    }
}
