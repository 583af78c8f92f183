<%@ taglib uri="http://cj.com/mquestion" prefix="mq" %>
<html><body>
<%
   // Checked before the tag below stores the next question's answer.
   String answer = request.getParameter("answer");
   Object expected = session.getAttribute("_Answer");
   if (answer != null) {
      out.write(expected != null && expected.toString().equals(answer.trim()) ? "<p>Right.</p>" : "<p>Wrong.</p>");
   }
%>
<form method="post"><mq:question/> <input type="submit" value="Check"></form>
</body></html>
