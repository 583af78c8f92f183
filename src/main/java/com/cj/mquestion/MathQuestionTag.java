/*
 * A JSP tag that, at its end tag, makes a random arithmetic question from two operands between 1
 * and 10 and one of three operators. It stores the answer in session scope so a later request can
 * check it, and puts the operands, operator, expression and answer into page scope for scripting.
 * When input is set, it also writes the expression followed by an HTML text field named "answer".
 * The tag's body is thrown away, and its attributes go back to their defaults after every end tag.
 */
package com.cj.mquestion;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class MathQuestionTag extends BodyTagSupport {

   //----------------Help Variables-------------------------------------
   private static Random random  = new SecureRandom();

   //--------Parameters that can be set-----------------------------------
   private Tag parent;
   private boolean cond = true;
   private boolean input = true;
   private String className = null;
   private String style = null;

   //-------------Getters and Setters-------------------------------
   public void setStyle (String style) {
      this.style = style;
   }

   public String getStyle () {
      return this.style;
   }

   public void setClassName (String className) {
      this.className = className;
   }

   public String getClassName () {
      return this.className;
   }

   public void setInput (boolean input) {
      this.input = input;
   }

   public boolean getInput () {
      return this.input;
   }

   public void setCond (boolean cond) {
      this.cond = cond;
   }

   public boolean getCond () {
      return this.cond;
   }


   //-------------Body Tag Methods--------------------
   public int doAfterBody() throws JspException {

      // Discard the content of the body.
      BodyContent bc = getBodyContent();

      if (bc != null) {
         bc.clearBody();
      }


      // The body is evaluated at most once, and its content has already been cleared.
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {

      if (cond == true) {
         // Advance the generator a random number of steps
         int firstLoop = (int) (1 + 5 * random.nextDouble());
         for (int loop = 1;loop<= firstLoop;loop++) {
            random.nextDouble();
         }

         int operand1 = getNumber(1, 10);
         int operationNumber = getNumber(1, 3);
         int operand2 = getNumber(1, 10);
         String operation = getOperation(operationNumber);
         String expression = operand1+" "+operation+" "+operand2;
         int answer = getAnswer(operand1, operationNumber, operand2);

         //Set the answer in session scope so that it can be checked later
         pageContext.setAttribute("_Answer", new Integer(answer), PageContext.SESSION_SCOPE);

         //Set pageContext so that we can script the output to the screen
         pageContext.setAttribute("_Operand1", new Integer(operand1), PageContext.PAGE_SCOPE);
         // The operator is computed again here instead of reusing the operation variable, and it
         // gives the same string.
         pageContext.setAttribute("_Operation", getOperation(operationNumber), PageContext.PAGE_SCOPE);
         pageContext.setAttribute("_Operand2", new Integer(operand2), PageContext.PAGE_SCOPE);
         pageContext.setAttribute("_Expression", expression, PageContext.PAGE_SCOPE);
         pageContext.setAttribute("_Answer", new Integer(answer), PageContext.PAGE_SCOPE);

         if (input == true) {
            // The expression comes before the field, for example "7 * 3 = " followed by the input
            // element.
            String buf = expression+" = "+"<input type=\"text\" name=\"answer\"";
            buf += " title=\"calculate expression\"";
            if (className != null) {
               buf += " class=\""+className+"\"";
            }
            if (style != null) {
               buf += " style=\""+style+"\"";
            }
            buf += ">";

            try {
               pageContext.getOut().write(buf);
            }
            catch (IOException e) {
               // The IOException is turned into a JspException that carries only its message text.
               throw new JspException("IO Error: " + e.getMessage());
            }
         }
      }

      // Resetting here means that a reused tag instance does not carry this use's attributes into
      // the next use.
      dropData();
      return EVAL_PAGE;
   }

   //-------------Other Methods-----------------------
   public void release () {
      dropData();
   }


   private void dropData() {

      cond = true;
      input = true;
      className = null;
      style = null;
   }

   public void setPageContext (PageContext pageContext) {
      this.pageContext = pageContext;
   }

   public void setParent (Tag parent) {
      this.parent=parent;
   }

   public Tag getParent() {

      return this.parent;
   }

   private int getNumber (int begin, int increment) {

      // The result is truncated into begin to begin+increment-1, so getNumber(1, 10) gives 1..10;
      // for example, 1 + 10*0.95 = 10.5 becomes 10.
      return (int) (begin + increment * random.nextDouble());
   }

   private String getOperation (int operationNumber) {

      // Any other number falls back to "+", matching the addition fallback in getAnswer, so the
      // shown operator and the stored answer agree.
      if (operationNumber == 1) return "+";
      else if (operationNumber == 2) return "-";
      else if (operationNumber == 3) return "*";
      else return "+";
   }

   private int getAnswer (int operand1, int operationNumber, int operand2) {

      // Subtraction can give a negative answer, for example 3 - 7 = -4.
      if (operationNumber == 1) return operand1+operand2;
      else if (operationNumber == 2) return operand1 - operand2;
      else if (operationNumber == 3) return operand1 * operand2;
      else return operand1 + operand2;
   }


}
