/*
 * Remote business interface for a stateful bean: mymethod overloads record which overload ran
 * last, the ejbCreate* methods set state, and verifyObjects reports on it.
 */
package com.sun.appserver.tests.ha.sfsb.sfbtc113;

import javax.ejb.Remote;

@Remote

public interface SFSBtest82 {

    public void mymethod();


    public void mymethod(String tst);

    public void mymethod(String tst1, String tst2);

    public void mymethod(Object myObj);

    public void ping();

    public void ejbCreateSomeMethod(String mystring);

    public void ejbCreateMyMethod(String mystring1, String mystring2);

    public void ejbCreateCheckPointedMethod();

    public void ejbCreate();

    public boolean verifyObjects();

}
