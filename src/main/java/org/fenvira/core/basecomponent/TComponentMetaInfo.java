/*
 * Describes one node component through numeric type, mode and library-kind codes, plus the fields
 * a registry entry holds. Static helpers map between those codes and their config words, ignoring
 * case, and print() writes a one-line summary using the reverse mappings. FenviRaCoreWrapper fills
 * compId, className, compMode and compType directly before handing the object to the app manager.
 */
package org.fenvira.core.basecomponent;

public class TComponentMetaInfo {

	/* 1. consts */
	public static final int NODE_COMP_MODE_STATIC = 0;
	/**
	 * Mode 0 also equals the field default, so a fresh object counts as static.
	 */
	public static final int NODE_COMP_MODE_DYNAMIC = 1;

	/**
	 * Type codes start at 3, so a 0 from getCompType means no match and getCompTypeStr gives
	 * "<unknown>".
	 */
	public static final int NODE_COMP_TYPE_NODETASK = 3;
	public static final int NODE_COMP_TYPE_ENCODER = 4;
	public static final int NODE_COMP_TYPE_PA = 5;
	public static final int NODE_COMP_TYPE_EXPLUGIN = 6;

	public static final int NODE_COMP_LIB_TYPE_DLL = 0;
	public static final int NODE_COMP_LIB_TYPE_BIN = 1;
	public static final int NODE_COMP_LIB_TYPE_JAR = 2;// Java implemented
														// component.

	/* 2. member var */
	/**
	 * The component's unique compId
	 */
	public int compId = 0;

	public int compMode = 0;

	public int compType = 0;

	public int compLibType = 0;

	/**
	 * Holds the Class itself and is set by FenviRaCoreWrapper, while print() shows classNameStr
	 * instead.
	 */
	public Class className;

	public String classNameStr;

	public NodeComponent component;

	public String compLibFileName;

	/* 3. methods */
	public void setMetaInfo(int compId, int compMode, int compType,
			Class className) {
		// Only these four fields are set; compLibType, classNameStr, component and compLibFileName
		// keep their values.
		this.compId = compId;
		this.compMode = compMode;
		this.compType = compType;
		this.className = className;
	}

	public static int getCompType(String descStr) {
		if (descStr != null) {
			if (descStr.equalsIgnoreCase("nodetask")) {
				return TComponentMetaInfo.NODE_COMP_TYPE_NODETASK;
			} else if (descStr.equalsIgnoreCase("encoder")) {
				return TComponentMetaInfo.NODE_COMP_TYPE_ENCODER;
			} else if (descStr.equalsIgnoreCase("pa")) {
				return TComponentMetaInfo.NODE_COMP_TYPE_PA;
			} else if (descStr.equalsIgnoreCase("explugin")) {
				return TComponentMetaInfo.NODE_COMP_TYPE_EXPLUGIN;
			}
		}
		// Null or an unknown word such as "task" falls through to 0, which matches no type
		// constant.
		return 0;
	}

	public static String getCompTypeStr(int nodeCompType) {
		String ret = "<unknown>";
		switch (nodeCompType) {
		case NODE_COMP_TYPE_NODETASK:
			ret = "nodetask";
			break;
		case NODE_COMP_TYPE_ENCODER:
			ret = "encoder";
			break;
		case NODE_COMP_TYPE_PA:
			ret = "pa";
			break;
		case NODE_COMP_TYPE_EXPLUGIN:
			ret = "ex-plugin";
			break;
		default:
			break;
		}
		return ret;
	}

	public static int getComplibType(String complibTypeStr) {
		// Null and "<dll>" go to the final return, and any other unmatched string also yields DLL,
		// so every input maps to some lib type.
		if (complibTypeStr != null && !complibTypeStr.equalsIgnoreCase("<dll>")) {
			if (complibTypeStr.equalsIgnoreCase("<bin>")) {
				return TComponentMetaInfo.NODE_COMP_LIB_TYPE_BIN;
			} else if (complibTypeStr.equalsIgnoreCase("<jar>")) {
				return TComponentMetaInfo.NODE_COMP_LIB_TYPE_JAR;
			} else
				// here NODE_COMP_LIB_TYPE_DLL is default;
				return TComponentMetaInfo.NODE_COMP_LIB_TYPE_DLL;
		}

		return TComponentMetaInfo.NODE_COMP_LIB_TYPE_DLL;
	}

	public static String getCompLibTypeStr(int lib_type) {
		String ret = "<unknown>";
		switch (lib_type) {
		case NODE_COMP_LIB_TYPE_DLL:
			ret = "<dll>";
			break;
		case NODE_COMP_LIB_TYPE_BIN:
			ret = "<bin>";
			break;
		case NODE_COMP_LIB_TYPE_JAR:
			ret = "<jar>";
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Every input, null included, gives a valid code, and anything but "dynamic" counts as static.
	 */
	public static int getCompMode(String modeStr) {
		if (modeStr != null) {
			if (modeStr.equalsIgnoreCase("static")) {
				return TComponentMetaInfo.NODE_COMP_MODE_STATIC;
			} else if (modeStr.equalsIgnoreCase("dynamic")) {
				return TComponentMetaInfo.NODE_COMP_MODE_DYNAMIC;
			} else {
				// here NODE_COMP_MODE_STATIC is default
				return TComponentMetaInfo.NODE_COMP_MODE_STATIC;
			}
		}

		return TComponentMetaInfo.NODE_COMP_MODE_STATIC;
	}

	public static String getCompModeStr(int mode) {
		String ret = "<unknown>";
		switch (mode) {
		case NODE_COMP_MODE_STATIC:
			ret = "static";
			break;
		case NODE_COMP_MODE_DYNAMIC:
			ret = "dynamic";
			break;

		default:
			break;
		}
		return ret;
	}

	public void print() {
		// Fields are joined by two spaces, so compType 5, compLibType 2 and compMode 0 print as
		// "pa  <jar>  static".
		System.out.println("compMetaInfo: " + this.compId + "  " + "1" + "  "
				+ getCompTypeStr(this.compType) + "  "
				+ getCompLibTypeStr(this.compLibType) + "  "
				+ getCompModeStr(this.compMode) + "  " + this.classNameStr
				+ "  " + this.compLibFileName);
	}

}
