/*
 * Fixed integer identifiers kept outside the generated resource class. LoadingDialog passes
 * dialog_progress to LayoutInflater.inflate as its layout, so each value must match a layout in
 * the built app.
 */
package com.quavivex.http;

public final class LayoutIds {
    public static final int custom_dialog = 2131427361;
    public static final int dialog_progress = 2131427377;
    public static final int notification_action = 2131427443;
    public static final int notification_action_tombstone = 2131427444;
    public static final int notification_template_custom_big = 2131427445;
    public static final int notification_template_icon_group = 2131427446;
    public static final int notification_template_part_chronometer = 2131427447;
    public static final int notification_template_part_time = 2131427448;
}
