/*
 * One directory entry, holding a name, a mail address and its rank in the file.
 */
import java.util.Date;

class personne {
  String nom;
  String mail;
	java.util.Date  datenais;
	String adresse;
	String ville;
	String codepostal;
	String tel;
  int index;
	personne(String nom,String mail,int i)
  { 
	  this.nom = nom;
	  this.mail = mail;
    index=i;
	}
}
