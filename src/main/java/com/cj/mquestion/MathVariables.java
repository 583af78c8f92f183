/*
 * Tells the JSP container about the five scripting variables that the question tag puts into page
 * scope, with their names and Java types. Each one is declared as a new variable that becomes
 * available after the tag's end.
 */
package com.cj.mquestion;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class MathVariables extends TagExtraInfo {

  public VariableInfo[] getVariableInfo(TagData d) {

      // These names and types have to match the attributes set in doEndTag.
      VariableInfo v1 = new VariableInfo("_Operand1", "java.lang.Integer", true, VariableInfo.AT_END);
      VariableInfo v2 = new VariableInfo("_Operation", "java.lang.String", true, VariableInfo.AT_END);
      VariableInfo v3 = new VariableInfo("_Operand2", "java.lang.Integer", true, VariableInfo.AT_END);
      VariableInfo v4 = new VariableInfo("_Expression", "java.lang.String", true, VariableInfo.AT_END);
      VariableInfo v5 = new VariableInfo("_Answer", "java.lang.Integer", true, VariableInfo.AT_END);

      return new VariableInfo[] {v1, v2, v3, v4, v5};
  }

}
