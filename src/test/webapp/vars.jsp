<%@ taglib uri="http://cj.com/mquestion" prefix="mq" %>
<mq:question cond="${param.cond != 'false'}" input="${param.input != 'false'}" className="q" style="width:3em">body text</mq:question>
[<%= _Operand1 %>|<%= _Operation %>|<%= _Operand2 %>|<%= _Expression %>|<%= _Answer %>]
