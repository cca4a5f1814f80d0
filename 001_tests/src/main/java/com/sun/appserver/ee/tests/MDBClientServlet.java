/*
 * Drives a manual round trip over two JMS topics from a servlet. A send request builds a fresh
 * connection, session and publisher on the Quotes topic in initPublish, publishes one map message
 * of fifty key/value pairs plus a done flag, and tears them down in destroyPublish. A receive
 * request starts the subscribing connection, which init builds through initSubscribe, and reads 52
 * messages from a durable subscription on the FilteredQuotes topic, writing each one to the
 * response. The JNDI context from init is shared with initPublish, so init must have run before
 * any send. destroy closes both connections when the servlet is taken out of service.
 */
package com.sun.appserver.ee.tests;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.UserTransaction;

/**
 * Servlet class to manually test a TopicSubscriber and a TopicPublisher
 */
public class MDBClientServlet extends HttpServlet {

    /**
     * Handle to Printwriter
     */    
    private PrintWriter out = null;

    /**
     * TopicConnectionFactory handle for sending messages
     */    
    private TopicConnectionFactory quotesTCF;
    
    /**
     * Topic handle for sending messages
     */    
    private Topic quotes;
    
    
    /**
     * TopicSession to send messages
     */    
    private TopicSession quotesSession = null;

    /**
     * TopicConnection handle for publishing messages
     */    
    private TopicConnection quotesConnection = null;

    /**
     * TopicPublisher 
     */    
    private TopicPublisher quotesPublisher = null;
    
    /**
     * MapMessage Handle
     */    
    private MapMessage mapMessageSent = null;
    
    /**
     * TopicConnectionFactory
     */    
    private TopicConnectionFactory fquotesTCF;
    
    /**
     * Handle to TopicConnection for receiving messages
     */    
    private TopicConnection fquotesConnection = null;

    /**
     * Handle to a subscriber to receive messages
     */    
    private TopicSubscriber fquotesSubscriber = null;
    
    
    /**
     * Topic for receiving messages
     */    
    private Topic fquotes;
    
    
    /**
     * Session used to receive messages
     */    
    private TopicSession fquotesSession = null;
    
    /**
     * The message received
     */    
    private TextMessage msgReceived = null;
    
    /**
     * Used to hold the message received
     */    
    private MapMessage mapMessageRecd = null;
    
    /**
     * Set in init and reused by initPublish for its lookups; initSubscribe uses a context of its
     * own.
     */
    private Context initialContext = null; 
    
    private UserTransaction ut = null; 
    
    /**
     * Constructor.
     */
    public MDBClientServlet() {
    }
    
    /**
     * Init method
     */    
    public void init() throws ServletException {
        // Any failure, in the transaction lookup or in building the subscriber, is rethrown as
        // ServletException, so the container does not put the servlet into service.
        try {
            initialContext = new InitialContext(); 
            out("Looking up the user transaction from JNDI");
            ut = (UserTransaction)initialContext.lookup("java:comp/UserTransaction");
            // Only the subscribing side is built here; the publishing side is built anew for each
            // send request.
            initSubscribe();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServletException(e);
        } 
        
    }
    
    public void initPublish() throws JMSException {
        try {
            out("Looking up the topic connection factory from JNDI");
            // The factory and topic are looked up on the first send only and then kept in fields.
            // The connection, session and publisher below are created on every call and closed by
            // destroyPublish.
            if (quotesTCF == null)
                quotesTCF = (TopicConnectionFactory)initialContext.lookup("java:comp/env/jms/QuotesCF");
            
            out("Looking up the topic from JNDI");
            if (quotes == null)
                quotes = (Topic)initialContext.lookup("java:comp/env/jms/Quotes");

            out("create a Topic Connection");
            quotesConnection = quotesTCF.createTopicConnection();

            out("start the connection");
            // Starting matters only for delivery to consumers; publishing works on a stopped
            // connection too.
            quotesConnection.start();

            out("create a session");
            // The session is non-transacted, so each publish is sent right away without a commit.
            quotesSession = quotesConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

            out("create a topicPublisher");
            quotesPublisher = quotesSession.createPublisher(quotes);

            out("create a map message");
            // The message is rebuilt on every call: key0 to key49 map to value0 to value49, plus
            // done=true, 51 entries in all.
            mapMessageSent = quotesSession.createMapMessage();
            String key = "key";
            for (int i = 0; i < 50; i++) {
                mapMessageSent.setString(key+i, "value"+i);
            }
            mapMessageSent.setString("done", "true");
        } catch(NamingException ne) {
            out("An error was encountered trying to lookup an object from JNDI");
            ne.printStackTrace();
            throw new JMSException(ne.getMessage());
        } catch(JMSException jmse) {
            out("An error was encountered trying to create publisher/subscriber");
            jmse.printStackTrace();
            throw new JMSException(jmse.getMessage());
        } catch(Exception e) {
            e.printStackTrace();
            throw new JMSException(e.getMessage());
        }
    }
    
    public void initSubscribe() throws JMSException {
        try {
            // This local context shadows the field and is dropped after the lookups.
            Context initialContext = new InitialContext();
            out("Looking up the topic connection factory from JNDI");
            fquotesTCF = (TopicConnectionFactory)initialContext.lookup("java:comp/env/jms/FilteredQuotesCF");
            
            out("Looking up the topic from JNDI");
            fquotes = (Topic)initialContext.lookup("java:comp/env/jms/FilteredQuotes");

            out("create a Topic Connection");
            // The connection is not started here. processRequest starts it on each receive, and
            // until then nothing is delivered to the subscriber.
            fquotesConnection = fquotesTCF.createTopicConnection();

            out("create a session");
            fquotesSession = fquotesConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            
            out("create a subscriber");
            // A durable subscription named SomeName keeps messages published to the topic while no
            // receive is running, so a later receive still gets them.
            fquotesSubscriber = fquotesSession.createDurableSubscriber(fquotes, "SomeName");
        } catch(NamingException ne) {
            out("An error was encountered trying to lookup an object from JNDI");
            ne.printStackTrace();
            throw new JMSException(ne.getMessage());
        } catch(JMSException jmse) {
            out("An error was encountered trying to create publisher/subscriber");
            jmse.printStackTrace();
            throw new JMSException(jmse.getMessage());
        } catch(Exception e) {
            e.printStackTrace();
            throw new JMSException(e.getMessage());
        }
    }
    
    /** 
     * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
     * Sends messages to http://<host>:port>/MessageServlet?action=send or
     * Receives messages from http://<host>:port>/MessageServlet?action=receive
     * @param request servlet request
     * @param response servlet response
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        response.setContentType("text/html;charset=UTF-8");
        // Each request writes to its own response through this local writer. out(...) goes to
        // the server console, while out.println(...) goes to the HTTP response.
        PrintWriter out = response.getWriter();
        final String SEND = "send";
        final String RECEIVE = "receive";
        // A missing parameter gives null, which equalsIgnoreCase rejects, so the request falls
        // through to the usage text. Matching ignores case, so SEND works as well as send.
        String action = request.getParameter("action");
        log("OK Starting the processRequest");
        if (SEND.equalsIgnoreCase(action)) {
            // One send at a time: the connection, session and publisher are fields of this
            // servlet, shared by every request.
            synchronized (this) {
                try {
                    // Build, publish, then close in the finally block, so no publishing connection
                    // outlives the request, even when publish fails.
                    initPublish();
                    out("begin send");
                    out.println("begin send " + new Date());
                    // The same prepared map message is published once per send request.
                    quotesPublisher.publish(mapMessageSent);
                    out.println("<br>");
                    out.println("end send " + new Date());
                    out.println("<br>");
                    out("end send");
                } catch (JMSException jmse) {
                    String text = "An error was encountered trying to send message";
                    out(text);
                    jmse.printStackTrace();
                    throw new ServletException(text, jmse);
                } catch (Exception je) {
                    String text = "An error was encountered trying to send message";
                    out(text);
                    je.printStackTrace();
                    throw new ServletException(text, je);
                    
                } finally {
                    destroyPublish();
                }
            }
        } else if (RECEIVE.equalsIgnoreCase(action)) {
            // One receive at a time: the session and subscriber are not for concurrent use.
            synchronized (fquotesSubscriber) {
                try {
                    // Starting an already started connection has no effect, so calling it on every
                    // receive does not disturb an earlier one.
                    fquotesConnection.start();
                    out("begin receive " + new Date());
                    out.println("begin receive " + new Date());
                    Message m = null;
                    
                    // 52 is the number of messages MultiTopicSubscriberBean publishes for one
                    // incoming map message: one map, one bytes and fifty text messages. receive()
                    // without a timeout blocks, so the request waits until all 52 have arrived.
                    for (int k=0; k < 52; k++) {
                        m = fquotesSubscriber.receive();
                        // Every message is logged here first. A type other than the three handled
                        // below is not written to the response but still counts toward the 52.
                        out("Message " +  m);
                        // receive() returns null only when the subscriber is closed while it
                        // waits; that case is logged and the loop goes on.
                        if (m == null) {
                            out("null");
                        } else if (m instanceof BytesMessage) {
                            out("Received bytes " + m);
                            BytesMessage bMessage = (BytesMessage)m;
                            // The body length is a long, narrowed to int for the buffer. The bytes
                            // are decoded with the platform default charset, as the bean encoded
                            // them.
                            byte bytes[] =  new byte[(int)bMessage.getBodyLength()];
                            bMessage.readBytes(bytes);
                            out.println("Received bytes " + (new String(bytes)));
                        }  else if (m instanceof MapMessage) {
                            mapMessageRecd = (MapMessage)m;
                            out("This is the messge received " + mapMessageRecd);
                            
                            // Each name=value pair goes both to the servlet log and to the
                            // response, one per line.
                            Enumeration mapEntries = mapMessageRecd.getMapNames();
                            String key = null;
                            String value = null;
                            out.println("<BR>");
                            out.println("Begin map message<BR>");
                            while (mapEntries.hasMoreElements()) {
                                key = (String)mapEntries.nextElement();
                                value = (String)mapMessageRecd.getObject(key);
                                log(key+"="+value);
                                out.println(key+"="+value);
                                out.println("<BR>");
                            }
                            out.println("End map message<BR><BR>");
                            out.println("<BR>");
                        } else if (m instanceof TextMessage) {
                            TextMessage tM = (TextMessage)m;
                            out("Text message received " + tM.getText());
                            out.println("Text message received " + tM.getText());
                            out.println("<BR>");
                        }
                    }
                    out.println("end receive " + new Date());
                    out("end receive " + new Date());
                    out.println("<br>");
                } catch (JMSException jmse) {
                    String text = "An error was encountered trying to receive message";
                    out(text);
                    jmse.printStackTrace();
                    
                    throw new ServletException(text, jmse);
                } catch (Exception je) {
                    String text = "An error was encountered trying to receive message";
                    out(text);
                    je.printStackTrace();
                    
                    throw new ServletException(text, je);
                    
                }
            }
        } else {
            // Reached for a missing or unknown action; nothing is sent or received.
            out.println("Correct way to invoke the servlet would be MessageServlet?action=send or <BR>");
            out.println("MessageServlet?action=receive <BR>");
        }
        // Every branch that does not throw ends here, and closing the writer completes the
        // response.
        out.println("</body>");
        out.println("</html>");
        out.close();
    }
    
    /**
     * Prints headers. Not used currently
     */    
    private void setHeaders(HttpServletRequest request) {
        out.println("<html>");
        out.println("<head>");
        out.println("<title>Servlet MDBClientServlet</title>");
        out.println("</head>");
        out.println("<body>");
        out.println("<h1>Servlet MDBClientServlet at " + request.getContextPath () + "</h1>");
    }
    
    
    /**
     * Prints to the system
     */    
    private void out(String text) {
        // Writes to the server console, separate from the response writer and from the servlet log
        // used through log().
        System.out.println("Servlet " + text);
    }
    
    /**
     * Used by the send to destroy
     */    
    private void destroyPublish() {
        // Errors while closing are printed and swallowed, so the finally block in processRequest
        // never replaces the send's own exception.
        try {
            out("Called destroy publish");
            // The fields are set to null after closing so the next send rebuilds them in
            // initPublish. A session or publisher that initPublish could not create is null.
            if (quotesSession != null)
                quotesSession.close();
            quotesSession = null;
            if (quotesPublisher != null)
                quotesPublisher.close();
            quotesPublisher = null;
            // Closing the connection also closes any of its sessions and publishers still open.
            quotesConnection.close();
            quotesConnection = null;
            out("Done destroy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Destroys the component in case of receive.
     */    
    public void destroy() {
        // This is normally null already, since destroyPublish clears it after each send.
        if (quotesConnection != null) {
            try {
                quotesConnection.close();
                quotesConnection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fquotesConnection != null) {
            try {
                fquotesConnection.close();
                fquotesConnection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Closing the connection above has already closed its session and subscriber, and close on
        // a closed JMS object has no effect. The durable subscription itself stays registered
        // under SomeName after this.
        try {
            fquotesSession.close();
            fquotesSession = null;
            fquotesSubscriber.close();
            fquotesSubscriber = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // GET and POST share one code path.
        processRequest(request, response);
    }
    
    /** 
     * Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }
    
    /** 
     * Returns a short description of the servlet.
     */
    public String getServletInfo() {
        return "Short description";
    }
    
}
