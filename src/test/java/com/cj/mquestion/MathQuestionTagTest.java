/*
 * Starts one embedded Jetty server for the whole class on a free loopback port and checks the math
 * question tag through the HTML its pages return. Tests pull operands and operator out of pages
 * with regexes, recompute the expected result and compare it with what a page prints or accepts;
 * requests within one test share a session through the client's cookies.
 */
package com.cj.mquestion;

import static org.junit.Assert.*;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Serves src/main/webapp, with the test pages of src/test/webapp, in embedded Jetty and reads the pages
 * over HTTP.
 */
public class MathQuestionTagTest {

   /**
    * Matches a printed question such as "3 * 4 = " followed by the start of the answer field,
    * capturing operand, operator and operand.
    */
   private static final Pattern QUESTION = Pattern.compile("(\\d+) ([-+*]) (\\d+) = <input type=\"text\" name=\"answer\"");
   /**
    * Expects a bracketed, pipe-separated record of left operand, operator, right operand,
    * expression text and signed result, e.g. "[7|-|9|7 - 9|-2]".
    */
   private static final Pattern VARIABLES = Pattern.compile("\\[(\\d+)\\|([-+*])\\|(\\d+)\\|(.*)\\|(-?\\d+)\\]");

   private static Server server;
   /**
    * JUnit makes a new instance per test, so each test starts with an empty cookie jar and its own
    * session.
    */
   private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

   @BeforeClass
   public static void start() throws Exception {
      // Port 0 lets the system pick a free port; fetch later resolves paths against
      // server.getURI().
      server = new Server(new InetSocketAddress("127.0.0.1", 0));
      Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
            "org.eclipse.jetty.annotations.AnnotationConfiguration");
      WebAppContext app = new WebAppContext();
      // Both folders are served as one tree, so test pages sit beside the main webapp's pages.
      app.setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", "src/test/webapp"}));
      app.setParentLoaderPriority(true);
      server.setHandler(app);
      server.start();
   }

   @AfterClass
   public static void stop() throws Exception {
      server.stop();
   }

   private String fetch(String path, String form) throws Exception {
      HttpRequest.Builder request = HttpRequest.newBuilder(server.getURI().resolve(path));
      if (form != null) {
         request.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
      }
      HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
      // The body is the failure message, so a bad status shows the page.
      assertEquals(response.body(), 200, response.statusCode());
      return response.body();
   }

   private static Matcher find(Pattern pattern, String page) {
      Matcher m = pattern.matcher(page);
      assertTrue(page, m.find());
      return m;
   }

   private static int answer(Matcher m) {
      int a = Integer.parseInt(m.group(1));
      int b = Integer.parseInt(m.group(3));
      assertTrue(a >= 1 && a <= 10 && b >= 1 && b <= 10);
      // Any operator other than + or - counts as *; e.g. "8 - 10" yields -2.
      return m.group(2).equals("+") ? a + b : m.group(2).equals("-") ? a - b : a * b;
   }

   @Test
   public void rendersQuestionWithInputAndDropsBody() throws Exception {
      String page = fetch("vars.jsp", null);
      answer(find(Pattern.compile(QUESTION + " title=\"calculate expression\" class=\"q\" style=\"width:3em\">"), page));
      assertFalse(page.contains("body text"));
   }

   @Test
   public void scriptingVariablesDescribeOneQuestion() throws Exception {
      String page = fetch("vars.jsp?input=false", null);
      assertFalse(page.contains("<input"));
      Matcher m = find(VARIABLES, page);
      assertEquals(m.group(1) + " " + m.group(2) + " " + m.group(3), m.group(4));
      assertEquals(answer(m), Integer.parseInt(m.group(5)));
   }

   @Test
   public void condFalseWritesNothingAndKeepsSessionAnswer() throws Exception {
      // This first request creates the session; the cond=false request must still print the answer
      // stored there, with the other fields null.
      String before = find(VARIABLES, fetch("vars.jsp?input=false", null)).group(5);
      String page = fetch("vars.jsp?cond=false", null);
      assertFalse(page.contains("<input"));
      assertTrue(page, page.contains("[null|null|null|null|" + before + "]"));
   }

   @Test
   public void examplePageChecksTheAnswer() throws Exception {
      String page = fetch("", null);
      // Posting the recomputed answer must be judged right, an empty one wrong, and a question is
      // shown again.
      page = fetch("", "answer=" + answer(find(QUESTION, page)));
      assertTrue(page, page.contains("Right."));
      page = fetch("", "answer=");
      assertTrue(page, page.contains("Wrong."));
      assertTrue(page, QUESTION.matcher(page).find());
   }
}
