package app.core;

/**
 * The default title-bar actions under the name some screens use (see TitleBarActionDefaults).
 */
public class TitleBarActionHelper extends TitleBarActionDefaults {
}
