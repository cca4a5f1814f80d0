/*
 * Stateful bean whose instance fields carry per-client state from one remote call to the next.
 * Business methods only assign strings and print to stdout; the container opens no transactions
 * because management is bean-side and no method starts one. The expected call order is one of the
 * mymethod overloads followed by verifyObjects.
 */
package com.sun.appserver.tests.ha.sfsb.sfbtc113;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateful;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

/**
 * Stateful session bean with bean-managed transactions. Each business method
 * records which method was last called in obj1, which verifyObjects() checks.
 */

@Stateful
@TransactionManagement(value = TransactionManagementType.BEAN)

public class SFSBtest82Bean implements SFSBtest82 {

    @Resource
    private SessionContext context;

    /**
     * Starts null; ejbCreate sets "hello world" and each mymethod overload overwrites it with its
     * own signature text.
     */
    String obj1;
    /**
     * Each of the three ejbCreate* methods replaces this; verifyObjects does not consult it.
     */
    String createobj1;
    String createobj2;

    @Override
    public void ejbCreate() {

        System.out.println("============= in ejbCreate() =============");

        obj1 = "hello world";

    }

    @Override
    public void ejbCreateSomeMethod(String mystring) {

        System.out.println("============= in ejbcreateSomeMethod(String mystring) =============");

        createobj1 = mystring;

    }

    @Override
    public void ejbCreateMyMethod(String mystring1, String mystring2) {

        System.out.println("============= in ejbcreateMyMethod(String mystring1, String mystring2) =============");

        createobj1 = mystring1;
        createobj2 = mystring2;

    }

    @Override
    public void ejbCreateCheckPointedMethod() {

        System.out.println("============= in ejbcreateCheckPointedMethod() =============");

        createobj1 = "this is a test";

    }

    @Override
    public void mymethod() {

        System.out.println("============= in mymethod() =============");

        obj1 = "mymethod()";
    }

    @Override
    public void mymethod(String tst) {

        System.out.println("============= in mymethod(String tst) =============");
        System.out.println("=============" + tst + " =============");

        obj1 = "mymethod(String tst)";
    }

    @Override
    public void mymethod(String tst1, String tst2) {

        System.out.println("============= in mymethod(String tst1, String tst2) =============");

        obj1 = "mymethod(String tst1, String tst2)";
    }

    /**
     * Picked by the compiler when the argument's static type is not String, so mymethod((Object)
     * "a") lands here.
     */
    @Override
    public void mymethod(Object myObj) {

        System.out.println("============= in mymethod(Object myobj) =============");
        System.out.println("=============" + myObj + " =============");

        obj1 = "mymethod(Object myobj)";
    }

    @Override
    public boolean verifyObjects() {

        System.out.println("============= in verifyObjects() =============");

        // Guard comes first because obj1 is still null on an instance where neither ejbCreate nor
        // any mymethod has run.
        if (obj1 == null)
            return false;

        else if (obj1.equals("mymethod(String tst)"))
            return true;
        // Example: mymethod("x") leaves obj1 as "mymethod(String tst)", giving true; calling
        // mymethod() afterwards turns it false.
        return false;
    }

    @Override
    public void ping() {

        System.out.println("Successfully called********ping()*****");

    }
}
