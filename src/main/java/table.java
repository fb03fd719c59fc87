/*
 * Entries live in the static agenda, shared by every table instance, and come back through the
 * static resultat vector. Noms and Tous append to it without clearing, so callers empty it.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class table extends Hashtable {
	
public static Hashtable agenda = new Hashtable();
public static Vector resultat=new java.util.Vector();

 public table()
  {
	 super();
  }

 /**
  * cle must be uppercase, since names are uppercased before the prefix test.
  */
 public Vector Noms(String cle)
    {
    String nomprenom;
    personne p;
    Enumeration e;
    e=agenda.keys();
    while (e.hasMoreElements())
       {
       p = (personne) agenda.get(e.nextElement());
       nomprenom=p.nom.toUpperCase();
       if (nomprenom.startsWith(cle)==true)
        resultat.addElement(p);
       }
    return resultat;
    }

public Vector Tous()
    {
    personne p;
    Enumeration e;
    e=agenda.keys();
    while (e.hasMoreElements())
      {
      p = (personne) agenda.get(e.nextElement());
      resultat.addElement(p);
      }
    return resultat;
    }

public static void ajout(personne p)
	  {
	  String cle = p.nom; 
	  int i=0; 
		// A repeated name gets a number suffix: a second X is keyed X1, a third X2.
		while (agenda.containsKey(cle)) 
		  {
		  i++; cle = p.nom + String.valueOf(i);
		  }
   agenda.put(cle,p);
	 }

public static void vider()
  {agenda.clear();}
}
