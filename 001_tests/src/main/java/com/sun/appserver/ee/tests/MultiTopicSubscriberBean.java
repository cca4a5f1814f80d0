/*
 * A message-driven bean that, for each map message it receives, publishes a copy to the
 * FilteredQuotes topic, followed by one bytes message and fifty text messages. That makes 52
 * messages, the count the receive loop in MDBClientServlet reads. ejbCreate looks up the factory
 * and topic and builds one connection, session and publisher, which every onMessage call reuses
 * and ejbRemove closes. Failures in onMessage mark the container transaction for rollback instead
 * of throwing.
 */
package com.sun.appserver.ee.tests;

import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * The container calls setMessageDrivenContext, then ejbCreate, before any onMessage on an
 * instance.
 */
public class MultiTopicSubscriberBean
    implements MessageDrivenBean, MessageListener {

    /**
     * Kept so that onMessage can call setRollbackOnly.
     */
    private transient MessageDrivenContext mdc = null;
    private Context context;
    private Context jndiContext = null; 
    private TopicConnectionFactory topicConnectionFactory = null; 
    private TopicConnection topicConnection = null; 
    private TopicSession topicSession = null; 
    private Topic topic = null; 
    private TopicPublisher topicPublisher = null; 
    private TextMessage message = null; 

    public void setMessageDrivenContext(MessageDrivenContext mdc) {
        log("In MultiTopicSubscriberBean.setMessageDrivenContext()");
        this.mdc = mdc;

    }

    public void ejbCreate() throws CreateException {
        log("In MultiTopicSubscriberBean.ejbCreate()");
        try {
            jndiContext = new InitialContext(); 
            topicConnectionFactory = (TopicConnectionFactory)jndiContext.lookup("java:comp/env/jms/FilteredQuotesCF");
            topic = (Topic)jndiContext.lookup("java:comp/env/jms/FilteredQuotes");
            // The connection is never started; this bean only publishes with it, and publishing
            // does not need a started connection.
            topicConnection = topicConnectionFactory.createTopicConnection();
            topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            topicPublisher = topicSession.createPublisher(topic);
        } catch(Exception e) {
            // The failure surfaces as a CreateException carrying only the message text, and the
            // instance is not created.
            log("Error in initializing the topic for publishing in MDB.");
            throw new CreateException(e.getMessage());
        }
    }

    public void ejbRemove() {
        if (topicConnection != null)
            try {
                topicConnection.close();
                topicConnection = null;
                // Closing the connection has already closed the publisher and session, so these
                // closes have no effect.
                topicPublisher.close();
                topicPublisher = null;
                topicSession.close();
                topicSession = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void onMessage(Message message) {

        log("in onMessage.");
        MapMessage msg = (MapMessage)message;
        MapMessage msgToSend = null; 
        
        try {
            log("begin read message.");
            Enumeration mapEntries = msg.getMapNames();
            String key = null;
            String value = null;
            // If reading or creation fails, nothing is published: the transaction is rolled back
            // and the message is delivered again.
            msgToSend = topicSession.createMapMessage();
            // Each value is read as an object, cast to String and copied under the same name, so
            // the copy has the same entries as the received message.
            while (mapEntries.hasMoreElements()) {
                key = (String)mapEntries.nextElement();
                value = (String)msg.getObject(key);
                log("Message received "+ key + "="+ value);
                msgToSend.setString(key,value);
            }
            log("End receive.");
        } catch (Exception e) {
            e.printStackTrace();
            mdc.setRollbackOnly();
            return;
        }
        
        try {
            log("Sending message.");
            // The copy goes out first. Messages from one session to one topic are delivered in
            // publish order, so subscribers see it before the bytes and text messages.
            topicPublisher.publish(msgToSend);
            log("create a byte message from the session");
            BytesMessage bm = topicSession.createBytesMessage();
            log("set the bytes message");
            bm.writeBytes("This is the bytes messge. Should be received after the map message".getBytes());
            // The delivery mode set here stays on the publisher for every later publish, in this
            // call and in later ones.
            topicPublisher.setDeliveryMode(DeliveryMode.PERSISTENT);
            topicPublisher.publish(bm);
            TextMessage txm = topicSession.createTextMessage();
            // One TextMessage is reused: its text is set, the message is published, then its body
            // is cleared for the next of the fifty.
            for (int  i = 0; i < 50;  i++) {
                txm.setText("Message number " + i);
                topicPublisher.publish(txm);
                txm.clearBody();
            }
            log("End send.");
        }catch(Throwable t) {
            // Nothing is rethrown. The rollback has the message delivered again, so the messages
            // not published yet are not lost.
            System.out.println("Exception occurred: "+t.toString());
            t.printStackTrace();
            mdc.setRollbackOnly();
        }
    }

    private void log(String messageText) {
        // Console logging with a prefix that sets it apart from the servlet's output.
        System.out.println("MDB " + messageText);
    }

}
