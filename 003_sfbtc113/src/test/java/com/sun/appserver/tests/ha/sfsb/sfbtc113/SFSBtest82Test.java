/*
 * Before each test, looks the bean up by the class name of its remote interface, then checks how
 * verifyObjects reflects the calls made so far. verifyObjects is expected to be true only right
 * after mymethod with a single String. Any other mymethod overload, or ejbCreate, makes it false,
 * while the other ejbCreate-prefixed methods leave it unchanged.
 */
package com.sun.appserver.tests.ha.sfsb.sfbtc113;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.naming.InitialContext;

import org.junit.Before;
import org.junit.Test;

/**
 * Calls the bean through its remote interface, as a client of the server would.
 */
public class SFSBtest82Test {

    private SFSBtest82 bean;

    @Before
    public void lookup() throws Exception {
        bean = (SFSBtest82) new InitialContext().lookup(SFSBtest82.class.getName());
    }

    @Test
    public void onlyMymethodWithAStringIsVerified() {
        // A newly looked-up bean starts unverified.
        assertFalse(bean.verifyObjects());
        bean.mymethod("x");
        assertTrue(bean.verifyObjects());
        bean.mymethod();
        assertFalse(bean.verifyObjects());
        bean.mymethod("x");
        bean.mymethod("x", "y");
        assertFalse(bean.verifyObjects());
        bean.mymethod("x");
        // The cast selects the Object overload at compile time, even though the value is a String.
        bean.mymethod((Object) "x");
        assertFalse(bean.verifyObjects());
        bean.mymethod("x");
        bean.ejbCreate();
        assertFalse(bean.verifyObjects());
    }

    @Test
    public void theOtherEjbCreateMethodsLeaveItAsItWas() {
        bean.mymethod("x");
        bean.ejbCreateSomeMethod("a");
        bean.ejbCreateMyMethod("a", "b");
        bean.ejbCreateCheckPointedMethod();
        assertTrue(bean.verifyObjects());
    }

    @Test
    public void pingAnswers() {
        // The test passes as long as the call does not throw.
        bean.ping();
    }

    @Test
    public void mymethodWithAnObjectThatIsNoStringIsRecorded() {
        bean.mymethod("x");
        bean.mymethod(Integer.valueOf(1));
        assertFalse(bean.verifyObjects());
    }
}
