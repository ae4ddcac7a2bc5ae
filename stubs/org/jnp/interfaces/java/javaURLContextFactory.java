/*
 * Stand-in for the JBoss naming service's "java:" URL context. ServiceLocator names
 * org.jnp.interfaces among its URL context packages, so names such as java:/ConnectionFactory are
 * answered here, by the context of the NamingContextFactory stand-in, even where the servlet
 * container brings a "java:" context of its own.
 */
package org.jnp.interfaces.java;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;

import org.jnp.interfaces.NamingContextFactory;

public class javaURLContextFactory implements ObjectFactory {
	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment)
			throws NamingException {
		return new NamingContextFactory().getInitialContext(environment);
	}
}
