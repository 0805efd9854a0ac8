package app.core;

import java.lang.reflect.Modifier;

/**
 * Builds text for classes and members from reflection data. The three shared presets are mutable,
 * so changing a field on one changes it for every user.
 */
public class MemberFormatter 
{
	/**
	 * Default verbose formatter
	 */
	public static MemberFormatter VERBOSE = new MemberFormatter();
	
	/**
	 * Default short format
	 */
	public static MemberFormatter STANDARD = new MemberFormatter();
	
	/**
	 * Formatter with modifier support and full type names
	 */
	public static MemberFormatter SHORT_NAMES = new MemberFormatter();
	
	
	/**
	 * Whether parameter and exception types are shown without their package
	 */
	public boolean verboseParams = true;
	
	
	/**
	 * Whether or not to show the parameters
	 */
	public boolean showParams = true;
	
	
	/**
	 * To include declared throws
	 */
	public boolean includeThrows = false;
	
	
	/**
	 * Whether or not to use any modifiers
	 */
	public boolean includeModifiers = false;
	
	
	/**
	 * Whether member type names are shown without their package
	 */
	public boolean fullNames = false;
	
	
	/**
	 * Appends the parameter list, or "()" / "(..)" when parameters are hidden.
	 */
	public void appendParameters(StringBuffer sb, Class[] params) {
		// A null list appends nothing, not even "()".
		if (null == params)
			return;
		
		if (! this.showParams) {
			if (0 == params.length) {
				sb.append("()");
			} else {
				sb.append("(..)");
			}
			
			return;
		}
		
		// With verboseParams set, String and int give "(String, int)".
		sb.append("(");
		appendTypes(sb, params);
		sb.append(")");
	}
	
	
	/**
	 * Formats and appends a list of exception types. Appends nothing if
	 * {@link #includeThrows} is false.
	 * 
	 * @param sb to append to
	 * @param exceptions list of throws types
	 */
	public void appendExceptions(StringBuffer sb, Class[] exceptions) {
		if (! this.includeThrows || exceptions == null
				|| exceptions.length == 0)
			return;
		
		// The leading space lets this follow the parameter list directly: "(int) throws
		// IOException".
		sb.append(" throws ");
		appendTypes(sb, exceptions);
	}
	
	
	/**
	 * Formats and appends a comma-separaed list of types
	 * 
	 * @param sb to append to
	 * @param types Class[]
	 */
	public void appendTypes(StringBuffer sb, Class[] types) {
		for (int i = 0; i < types.length; i++) {
			// The separator goes before every type except the first, so an empty array appends
			// nothing.
			if (i > 0)
				sb.append(", ");
			
			sb.append(getTypeName(types[i]));
		}
	}
	
	
	/**
	 * Strips everything up to the last dash from a name. e.g. given
	 * "org.test.Link-1" would return "1".
	 * 
	 * @param name the name
	 * @return the part after the last dash, or the name itself
	 */
	public String stripAfterDash(String name) {
		int dash;
		
		if (-1 == (dash = name.lastIndexOf('-'))) {
			return name;
		} else {
			return name.substring(dash + 1);
		}
	}
	
	
	/**
	 * Returns "" when modifiers are off or none are set. Otherwise it returns, e.g., "public
	 * static " with a trailing space, so it can go straight before a name.
	 */
	public String modifierPrefix(int modifiers) {
		if (! this.includeModifiers)
			return "";

		String mods = Modifier.toString(modifiers);
		
		if (0 == mods.length())
			return "";
		
		return mods + " ";
	}
	
	
	/**
	 * Gets a member name from a class. Simple wrapper for {@link #getClassName}
	 * 
	 * @param clazz the class
	 * @return string
	 * @see #getClassName
	 */
	public String getMemberName(Class<?> clazz, String name) {
		return getClassName(clazz, name, this.fullNames);
	}
	
	
	/**
	 * Gets a type name. Simple wrapper over {@link #getClassName}
	 * 
	 * @param clazz the type
	 * @return the formatted type name
	 * @see #getClassName
	 */
	public String getTypeName(Class clazz) {
		return getClassName(clazz, clazz.getName(), this.verboseParams);
	}
	
	
	/**
	 * Formats a class name, with '$' replaced by '.'. Arrays get "[]" appended
	 * to the component type name.
	 * 
	 * @param clazz thing
	 * @param fullName full name of the class
	 * @param fullNames true to strip the package name, else the full
	 * name is used
	 * @return string
	 */
	public String getClassName(Class<?> clazz, String fullName, boolean fullNames) {
		if (null == clazz)
			return "ANONYMOUS";
		
		// Arrays recurse on the component type and ignore fullName: int[][] gives "int[][]", and
		// String[] gives "String[]" or "java.lang.String[]".
		if (clazz.isArray()) {
			Class nested = clazz.getComponentType();
			return getClassName(nested, nested.getName(), fullNames) + "[]";
		}
		
		
		if (! fullNames) {
			return fullName.replace('$', '.');
		} else {
			// The package is stripped before '$' is replaced, so java.util.Map$Entry becomes
			// "Map.Entry". Replacing first would leave only "Entry".
			return stripPackage(fullName).replace('$', '.');
		}
	}
	
	
	/**
	 * Utility method to strip the package name from a class name.
	 * 
	 * @param originalName the name possibly with package prefix
	 * @return the name without the package prefix
	 */
	public String stripPackage(String originalName) {
		int lastDot = originalName.lastIndexOf('.');

		if (-1 == lastDot) {
			return originalName;
		}
		return originalName.substring(lastDot + 1);
	}
	
	
	public int depth;
	
	
	static {
		// STANDARD hides parameters as "(..)" and strips packages. VERBOSE shows parameters
		// without packages. SHORT_NAMES keeps full type names and adds modifiers.
		STANDARD.verboseParams = true;
		STANDARD.showParams = false;
		STANDARD.includeThrows = false;
		STANDARD.includeModifiers = false;
		STANDARD.fullNames = true;
		STANDARD.depth = 0;
		
		
		VERBOSE.verboseParams = true;
		VERBOSE.showParams = true;
		VERBOSE.includeThrows = false;
		VERBOSE.includeModifiers = false;
		VERBOSE.fullNames = false;
		VERBOSE.depth = 1;

		
		SHORT_NAMES.verboseParams = false;
		SHORT_NAMES.showParams = true;
		SHORT_NAMES.includeThrows = false;
		SHORT_NAMES.includeModifiers = true;
		SHORT_NAMES.fullNames = false;
		SHORT_NAMES.depth = 2;
	} // static init
}
