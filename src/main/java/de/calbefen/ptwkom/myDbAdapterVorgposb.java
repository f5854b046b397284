/*
 * Keeps line records of a process in a local SQLite table, one row per Vorgang1 and Lfdnr pair,
 * and converts them to and from myVorgpos objects. The nested helper owns the database name, the
 * column names and both table definitions; the adapter opens the database through it on every call
 * and never closes it, only the cursors. Booleans such as Fertig, Stueck and Gesendet are written
 * as 1 or 0 and read back as true only for 1. The constructor makes sure the table exists, and
 * Dbaktualisieren adds columns that an older table may lack, so both should run before reads that
 * select those columns.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Reads and writes rows of the myVorgposB table, one row per Vorgang1 and Lfdnr position, and maps
 * them to and from myVorgpos objects.
 */
public class myDbAdapterVorgposb{
					 
		 /**
		  * The only database access point; every method asks it for a writable database rather
		  * than caching one.
		  */
		 myDbHelper myhelper;
		 SimpleDateFormat dateFormat;
		/**
		 * Opening a writable database here runs onCreate for a new database file, and
		 * Tabellepruefen then creates the table when the file exists without it, so later calls
		 * can assume the table is there.
		 */
		public myDbAdapterVorgposb(Context context)
		{
			myhelper =new myDbHelper(context);
			 SQLiteDatabase db = myhelper.getWritableDatabase();	
			 myhelper.Tabellepruefen(db);
			 
		}

		/**
		 * Inserts one row with the core fields only; batch, best-before, Kommissionierer, Stueck,
		 * Palnr and Gesendet columns are left null or at their table defaults (0 for Stueck and
		 * Gesendet).
		 */
		public long insertData(String Vorgang1, Integer Lfdnr, String Datei,String Suchbegr,String Bezeich,String Ean,Float Menge,Float Karton,String Einheit,String Lagerort,Float Lagerbest,Boolean Fertig,Float Gewichteh )
		 {
			 dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
			 // Boolean.compare against false yields 1 for true and 0 for false, which is the form
			 // the INTEGER column stores; a null Fertig throws NullPointerException on unboxing.
			 int inFertig = Boolean.compare(Fertig, false);   
			 SQLiteDatabase dbb = myhelper.getWritableDatabase();
			 ContentValues contentValues = new ContentValues();
			 contentValues.put(myDbHelper.VORGANG1, Vorgang1);
			 contentValues.put(myDbHelper.LFDNR, Lfdnr);
			 contentValues.put(myDbHelper.DATEI, Datei);
			 contentValues.put(myDbHelper.SUCHBEGR, Suchbegr);		
			 contentValues.put(myDbHelper.BEZEICH, Bezeich);
			 contentValues.put(myDbHelper.EAN, Ean);
			 contentValues.put(myDbHelper.MENGE, Menge);
			 contentValues.put(myDbHelper.KARTON, Karton);
			 contentValues.put(myDbHelper.EINHEIT, Einheit);
			 contentValues.put(myDbHelper.LAGERORT, Lagerort);
			 contentValues.put(myDbHelper.LAGERBEST, Lagerbest);
			 contentValues.put(myDbHelper.FERTIG, inFertig);	
			 contentValues.put(myDbHelper.GEWICHTEH, Gewichteh);	 				
			 // SQLiteDatabase.insert returns the new _id, or -1 when the insert fails, so callers
			 // must check for -1.
			 long id = dbb.insert(myDbHelper.TABLE_NAME, null , contentValues);
			
			 return id;
		 }	
	 
		/**
		 * Overwrites every stored column of the row matching the object's Vorgang1 and Lfdnr with
		 * the object's values, including the two key columns themselves, and returns the number of
		 * rows changed.
		 */
		public  long updateDatagesamt(myVorgpos vp, Activity _activity)
		 {
			 
			 dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
			 // Each flag becomes 1 when true and 0 when false; a null getter result throws before
			 // the database is touched, outside the try block.
			 int inFertig = Boolean.compare(vp.getFertig(), false);  
			 int inGesendet = Boolean.compare(vp.getGesendet(), false); 
			 int inStueck = Boolean.compare(vp.getStueck(), false); 
			 
			 // Lfdnr is bound as text; SQLite's integer affinity on the Lfdnr column turns "7"
			 // back into 7 for the comparison, so the row still matches.
			 String[] whereArgs1= { vp.getVorgang1(), vp.getLfdnr().toString()};			 			
			 String  clause;			 
			  clause= myDbHelper.VORGANG1  + " = ? and " + myDbHelper.LFDNR + " = ?" ;
			 
			 SQLiteDatabase dbb = myhelper.getWritableDatabase();
			 ContentValues contentValues = new ContentValues();
			 contentValues.put(myDbHelper.VORGANG1, vp.getVorgang1());
			 contentValues.put(myDbHelper.LFDNR, vp.getLfdnr());
			 contentValues.put(myDbHelper.DATEI, vp.getDatei());
			 contentValues.put(myDbHelper.SUCHBEGR, vp.getSuchbegr());		
			 contentValues.put(myDbHelper.BEZEICH, vp.getBezeich());
			 contentValues.put(myDbHelper.EAN, vp.getEan());
			 contentValues.put(myDbHelper.MENGE, vp.getMenge());
			 contentValues.put(myDbHelper.KARTON, vp.getKarton());
			 contentValues.put(myDbHelper.EINHEIT, vp.getEinheit());
			 contentValues.put(myDbHelper.LAGERORT, vp.getLagerort());
			 contentValues.put(myDbHelper.CHARGE1, vp.getCharge1());
			 contentValues.put(myDbHelper.CHARGE2, vp.getCharge2());
			 contentValues.put(myDbHelper.CHARGE3, vp.getCharge3());
			 contentValues.put(myDbHelper.MGCHARGE1, vp.getMgcharge1());
			 contentValues.put(myDbHelper.MGCHARGE2, vp.getMgcharge2());
			 contentValues.put(myDbHelper.MGCHARGE3, vp.getMgcharge3());
			 contentValues.put(myDbHelper.MHD1, vp.getMhd1());
			 contentValues.put(myDbHelper.MHD2, vp.getMhd2());
			 contentValues.put(myDbHelper.MHD3, vp.getMhd3());
			 contentValues.put(myDbHelper.KOMMISSIONIERER, vp.getKommissionierer());
			 contentValues.put(myDbHelper.LAGERBEST, vp.getLagerbest());
			 contentValues.put(myDbHelper.FERTIG, inFertig);	 
			 contentValues.put(myDbHelper.GESENDET, inGesendet);
			 contentValues.put(myDbHelper.STUECK, inStueck);
			 contentValues.put(myDbHelper.PALNR, vp.getPalnr());	
			 contentValues.put(myDbHelper.GEWICHTEH, vp.getGewichteh());	 
			 try {
				 // update returns how many rows matched; 0 means no row with this Vorgang1 and
				 // Lfdnr exists, and nothing is inserted in that case.
				 long count = dbb.update(myDbHelper.TABLE_NAME,contentValues , clause,whereArgs1);
				  
				 Toast.makeText(_activity,  clause, Toast.LENGTH_SHORT);	
				 return count;
			 }
			 catch (Exception e)
			 {
				
				 // A failed update is reported as a toast, and the method returns 0.
				 Toast.makeText(_activity, e.toString(), Toast.LENGTH_SHORT).show();
			 }
			
			  // Reached only after a failed update, so callers get 0.
			  return 0;
			 
		 }		
		
		/**
		 * Returns all positions of one Vorgang1 as fully populated myVorgpos objects, sorted by
		 * Lagerort; Gesendet is selected but not passed to the object.
		 */
		public ArrayList<myVorgpos> getDataVorgang1(String Vorgang1, Context hcontext)
		 {
			 dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
			 SQLiteDatabase dba = myhelper.getWritableDatabase();
			 ArrayList<myVorgpos> arr = new ArrayList<myVorgpos>();
			 String[] whereArgs = { Vorgang1 };
			 String[] columns = {myDbHelper.UID,myDbHelper.VORGANG1,myDbHelper.LFDNR,myDbHelper.DATEI,myDbHelper.SUCHBEGR, myDbHelper.BEZEICH, myDbHelper.EAN, myDbHelper.MENGE, 
					 myDbHelper.KARTON,myDbHelper.EINHEIT,myDbHelper.LAGERORT,myDbHelper.MGCHARGE1,myDbHelper.MGCHARGE2,myDbHelper.MGCHARGE3,
					 myDbHelper.CHARGE1,myDbHelper.CHARGE2,myDbHelper.CHARGE3,
					 myDbHelper.MHD1,myDbHelper.MHD2,myDbHelper.MHD3,myDbHelper.KOMMISSIONIERER, myDbHelper.LAGERBEST,
				             myDbHelper.FERTIG,myDbHelper.GESENDET,myDbHelper.STUECK,myDbHelper.GEWICHTEH,myDbHelper.PALNR};
	
			 
			 // Ordering by Lagerort sorts the storage locations as text in ascending order, so
			 // "A10" comes before "A2".
			 Cursor cursor = dba.query(myDbHelper.TABLE_NAME, columns,myDbHelper.VORGANG1+" = ?",whereArgs, null, null, myDbHelper.LAGERORT);
			 // The column count comes from the projection, not from the rows, so with the fixed
			 // column list this is nonzero and a Vorgang1 without rows gives an empty list.
			 if (cursor.getColumnCount() == 0)
			 {
				 
				 // The fallback entry carries its own column names as text values with zero
				 // numbers and false, not data from the table.
				 arr.add(new  myVorgpos( "_ID", "Vorgang1",  0,"Datei", "Suchbegr", "Bezeich",
				 		  "ean", 0F, "Einheit",  "Lagerot",  "Kommissionierer", false ));
			      
			 }
			 else 
			 {			
			        while (cursor.moveToNext()) {
			            // The id is turned into a string because myVorgpos takes it as its first,
			            // text argument; the getInt result on the next line is not used.
			            int cid = cursor.getColumnIndex(myDbHelper.UID);
			            cursor.getInt(cid);
			            String scid=cursor.getString(cid);
			            String cV6 = cursor.getString( cursor.getColumnIndex(myDbHelper.VORGANG1));
			            int cLF = cursor.getInt( cursor.getColumnIndex(myDbHelper.LFDNR));
			            String cDA = cursor.getString(cursor.getColumnIndex(myDbHelper.DATEI));
			            String cSU = cursor.getString(cursor.getColumnIndex(myDbHelper.SUCHBEGR));
			            String cBE = cursor.getString(cursor.getColumnIndex(myDbHelper.BEZEICH));
			            String cEA = cursor.getString(cursor.getColumnIndex(myDbHelper.EAN));
			            Float cME = cursor.getFloat(cursor.getColumnIndex(myDbHelper.MENGE));
			            Float cKA = cursor.getFloat(cursor.getColumnIndex(myDbHelper.KARTON));
			            String cEI = cursor.getString(cursor.getColumnIndex(myDbHelper.EINHEIT));
			            String cLA = cursor.getString(cursor.getColumnIndex(myDbHelper.LAGERORT));
			            Float cMC1 = cursor.getFloat(cursor.getColumnIndex(myDbHelper.MGCHARGE1));
			            Float cMC2 = cursor.getFloat(cursor.getColumnIndex(myDbHelper.MGCHARGE2));
			            Float cMC3 = cursor.getFloat(cursor.getColumnIndex(myDbHelper.MGCHARGE3));
			            String cCH1= cursor.getString(cursor.getColumnIndex(myDbHelper.CHARGE1));
			            String cCH2 = cursor.getString(cursor.getColumnIndex(myDbHelper.CHARGE2));
			            String cCH3 = cursor.getString(cursor.getColumnIndex(myDbHelper.CHARGE3));
			            String cM1= cursor.getString(cursor.getColumnIndex(myDbHelper.MHD1));
			            String cM2= cursor.getString(cursor.getColumnIndex(myDbHelper.MHD2));
			            String cM3 = cursor.getString(cursor.getColumnIndex(myDbHelper.MHD3));
			            String cK= cursor.getString(cursor.getColumnIndex(myDbHelper.KOMMISSIONIERER));	
			            String cPN= cursor.getString(cursor.getColumnIndex(myDbHelper.PALNR));	
			            Float cLBE = cursor.getFloat(cursor.getColumnIndex(myDbHelper.LAGERBEST));
			            int cstueck = cursor.getInt(cursor.getColumnIndex(myDbHelper.STUECK));
			            int cfertig= cursor.getInt(cursor.getColumnIndex(myDbHelper.FERTIG));
			            Float cGH= cursor.getFloat(cursor.getColumnIndex(myDbHelper.GEWICHTEH));
			            Boolean fertigB;
			            Boolean stueckB;	
			            // Only the stored value 1 counts as true; 0, any other number and NULL all
			            // give false.
			            if (cfertig == 1)
			            {
			            	fertigB = true;
			            }
			            
			            else
			            {
			            	fertigB = false;
			            }
			            if (cstueck ==1)
			            {
			            	stueckB = true;
			            }
			            else
			            {
			            	stueckB = false;
			            }
			            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
			            // The constructor takes twelve values; Karton and every later field are
			            // set afterwards through setters, so a new column must be added in both
			            // places.
			            myVorgpos  vp = new  myVorgpos( scid, cV6,  cLF, cDA, cSU, cBE,  			 
			            		cEA, cME,  cEI,    cLA,            		   
			            		  cK,  fertigB);
			            vp.setKarton(cKA);
		            	vp.setMgcharge1( cMC1);
		            	vp.setMgcharge2( cMC2);
		            	vp.setMgcharge3( cMC3);
		            	vp.setCharge1(cCH1);
		            	vp.setCharge2( cCH2);
		            	vp.setCharge3( cCH3);
		            	vp.setMhd1( cM1);
		            	vp.setMhd2( cM2);
		            	vp.setMhd3( cM3);
		            	vp.setLagerbest(cLBE);
		            	vp.setStueck(stueckB);
		            	vp.setPalnr(cPN);
		            	vp.setGewichteh(cGH);
			        	arr.add(vp);
			        }
			 }		
			cursor.close();
			return arr;
				
		 }
		/**
		 * Returns every row whose Fertig flag is 1, across all Vorgang1 values, in no set order,
		 * and unlike getDataVorgang1 it also copies Gesendet into each object.
		 */
		public ArrayList<myVorgpos> getDatafertig(Context hcontext)
		 {
			 dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
			 SQLiteDatabase dba = myhelper.getWritableDatabase();
			 ArrayList<myVorgpos> arr = new ArrayList<myVorgpos>();
			 // The flag is bound as the text "1"; the INTEGER affinity of the Fertig column makes
			 // it compare equal to the stored 1.
			 String[] whereArgs = { "1" };
			 String[] columns = {myDbHelper.UID,myDbHelper.VORGANG1,myDbHelper.LFDNR,myDbHelper.DATEI,myDbHelper.SUCHBEGR, myDbHelper.BEZEICH, myDbHelper.EAN, myDbHelper.MENGE, 
					 myDbHelper.KARTON,myDbHelper.EINHEIT,myDbHelper.LAGERORT,myDbHelper.MGCHARGE1,myDbHelper.MGCHARGE2,myDbHelper.MGCHARGE3,
					 myDbHelper.CHARGE1,myDbHelper.CHARGE2,myDbHelper.CHARGE3,
					 myDbHelper.MHD1,myDbHelper.MHD2,myDbHelper.MHD3,myDbHelper.KOMMISSIONIERER, myDbHelper.LAGERBEST,
				             myDbHelper.FERTIG,myDbHelper.STUECK,myDbHelper.PALNR,myDbHelper.GEWICHTEH,myDbHelper.GESENDET};
	
			
		
			 
			 // No order clause is given, so SQLite returns rows in whatever order it scans them.
			 Cursor cursor = dba.query(myDbHelper.TABLE_NAME, columns,myDbHelper.FERTIG+" = ?" ,whereArgs, null, null, null);
			 if (cursor.getColumnCount() == 0)
			 {
				 
				 arr.add(new  myVorgpos( "_ID", "Vorgang1",  0,"Datei", "Suchbegr", "Bezeich",
				 		  "ean", 0F, "Einheit",  "Lagerot",  "Kommissionierer", false ));
				 
			 }
			 else 
			 {	            
			        while (cursor.moveToNext()) {
			            int cid = cursor.getColumnIndex(myDbHelper.UID);
			            cursor.getInt(cid);
			            String scid=cursor.getString(cid);
			            String cV6 = cursor.getString( cursor.getColumnIndex(myDbHelper.VORGANG1));
			            int cLF = cursor.getInt( cursor.getColumnIndex(myDbHelper.LFDNR));
			            String cDA = cursor.getString(cursor.getColumnIndex(myDbHelper.DATEI));
			            String cSU = cursor.getString(cursor.getColumnIndex(myDbHelper.SUCHBEGR));
			            String cBE = cursor.getString(cursor.getColumnIndex(myDbHelper.BEZEICH));
			            String cEA = cursor.getString(cursor.getColumnIndex(myDbHelper.EAN));
			            Float cME = cursor.getFloat(cursor.getColumnIndex(myDbHelper.MENGE));
			            Float cKA = cursor.getFloat(cursor.getColumnIndex(myDbHelper.KARTON));
			            String cEI = cursor.getString(cursor.getColumnIndex(myDbHelper.EINHEIT));
			            String cLA = cursor.getString(cursor.getColumnIndex(myDbHelper.LAGERORT));
			            Float cMC1 = cursor.getFloat(cursor.getColumnIndex(myDbHelper.MGCHARGE1));
			            Float cMC2 = cursor.getFloat(cursor.getColumnIndex(myDbHelper.MGCHARGE2));
			            Float cMC3 = cursor.getFloat(cursor.getColumnIndex(myDbHelper.MGCHARGE3));
			            String cCH1= cursor.getString(cursor.getColumnIndex(myDbHelper.CHARGE1));
			            String cCH2 = cursor.getString(cursor.getColumnIndex(myDbHelper.CHARGE2));
			            String cCH3 = cursor.getString(cursor.getColumnIndex(myDbHelper.CHARGE3));
			            String cM1= cursor.getString(cursor.getColumnIndex(myDbHelper.MHD1));
			            String cM2= cursor.getString(cursor.getColumnIndex(myDbHelper.MHD2));
			            String cM3 = cursor.getString(cursor.getColumnIndex(myDbHelper.MHD3));
			            String cK= cursor.getString(cursor.getColumnIndex(myDbHelper.KOMMISSIONIERER));	
			            String cPN= cursor.getString(cursor.getColumnIndex(myDbHelper.PALNR));	
			            Float cLBE = cursor.getFloat(cursor.getColumnIndex(myDbHelper.LAGERBEST));
			            int cstueck = cursor.getInt(cursor.getColumnIndex(myDbHelper.STUECK));
			            int cfertig= cursor.getInt(cursor.getColumnIndex(myDbHelper.FERTIG));
			            int cgsendet= cursor.getInt(cursor.getColumnIndex(myDbHelper.GESENDET));
			            Boolean gesendetB;
			            Boolean fertigB;
			            Boolean stueckB;
			            Float cgewichteh = cursor.getFloat(cursor.getColumnIndex(myDbHelper.GEWICHTEH));
			            if (cfertig == 1)
			            {
			            	fertigB = true;
			            }
			            
			            else
			            {
			            	fertigB = false;
			            }
			            // Gesendet follows the same rule as Fertig: only 1 becomes true.
			            if (cgsendet ==1)
			            {
			                gesendetB = true;
			            }
			            else
			            {
			            	gesendetB = false;
			            }
			            if (cstueck ==1)
			            {
			            	stueckB = true;
			            }
			            else
			            {
			            	stueckB = false;
			            }
			            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
			            myVorgpos  vp = new  myVorgpos( scid, cV6,  cLF, cDA, cSU, cBE,  			 
			            		cEA, cME,  cEI,    cLA,            		   
			            		  cK,  fertigB);
			            vp.setKarton(cKA);
		            	vp.setMgcharge1( cMC1);
		            	vp.setMgcharge2( cMC2);
		            	vp.setMgcharge3( cMC3);
		            	vp.setCharge1(cCH1);
		            	vp.setCharge2( cCH2);
		            	vp.setCharge3( cCH3);
		            	vp.setMhd1( cM1);
		            	vp.setMhd2( cM2);
		            	vp.setMhd3( cM3);
		            	vp.setGesendet(gesendetB);
		            	vp.setLagerbest(cLBE);
		            	vp.setStueck(stueckB);
		            	vp.setPalnr(cPN);
		            	vp.setGewichteh(cgewichteh);
			        	arr.add(vp);
			        }
			 }		
			cursor.close();
			return arr;
				
		 }	
		
		 /**
		  * Deletes all positions of one Vorgang1 and returns how many rows were removed, 0 when
		  * none matched.
		  */
		 public int delete(String Vorgang1)
		 {
			 SQLiteDatabase db = myhelper.getWritableDatabase();
			 String[] whereArgs ={Vorgang1};			
		        int count =db.delete(myDbHelper.TABLE_NAME ,myDbHelper.VORGANG1+" = ?",whereArgs);
		        return count;
		 }
		 
		 /**
		  * Removes every row of the table but keeps the table and its columns.
		  */
		 public int deleteall()
		 {
			 SQLiteDatabase db = myhelper.getWritableDatabase();
				
		        // Passing null as the where clause makes delete remove all rows and still report
		        // the count.
		        int count =db.delete(myDbHelper.TABLE_NAME ,null,null);
		        return count;
		 }
		 /**
		  * Removes only rows marked done; the condition is a fixed literal, so no arguments are
		  * bound.
		  */
		 public int deletefertig()
		 {
			 SQLiteDatabase db = myhelper.getWritableDatabase();
						
		        int count =db.delete(myDbHelper.TABLE_NAME ,myDbHelper.FERTIG +" = 1",null);
		        return count;  
		 }
		
		/**
		 * Records the picking result of one position: only batch quantities, batch numbers,
		 * best-before values, Kommissionierer, Stueck and Fertig are written, and all other
		 * columns keep their stored values.
		 */
		public int updateFertig(String Vorgang1, Integer Lfdnr, Float Mgcharge1,Float Mgcharge2,Float Mgcharge3,String Charge1,String Charge2,String Charge3,String Mhd1,String Mhd2,String Mhd3,String Kommiss,Boolean indstueck, Boolean indfertig) 
		 {
			 
				// True becomes 1 and false 0; null for either flag throws NullPointerException.
				int inFertig = Boolean.compare(indfertig, false); 
				int instueck = Boolean.compare(indstueck, false);
				SQLiteDatabase db = myhelper.getWritableDatabase();
				ContentValues contentValues = new ContentValues();
				contentValues.put(myDbHelper.MGCHARGE1, Mgcharge1);
				contentValues.put(myDbHelper.MGCHARGE2, Mgcharge2);
				contentValues.put(myDbHelper.MGCHARGE3, Mgcharge3);
				contentValues.put(myDbHelper.CHARGE1, Charge1);
				contentValues.put(myDbHelper.CHARGE2, Charge2);
				contentValues.put(myDbHelper.CHARGE3, Charge3);
				contentValues.put(myDbHelper.MHD1, Mhd1);
				contentValues.put(myDbHelper.MHD2, Mhd2);
				contentValues.put(myDbHelper.MHD3, Mhd3);	
				contentValues.put(myDbHelper.KOMMISSIONIERER, Kommiss);
				contentValues.put(myDbHelper.STUECK, instueck);	
				contentValues.put(myDbHelper.FERTIG, inFertig);			
				// The result is discarded, but a null Lfdnr already throws here, before any
				// update.
				Lfdnr.toString();
				String[] whereArgs= { Vorgang1 };			
				// Vorgang1 is bound as an argument while Lfdnr is written into the SQL text as a
				// number, e.g. "Vorgang1 = ? and Lfdnr = 7"; the return value is the number of
				// rows changed.
				int  count =db.update(myDbHelper.TABLE_NAME ,contentValues ,myDbHelper.VORGANG1+" = ? and " + myDbHelper.LFDNR +  " = "+Lfdnr.toString(), whereArgs);			
		    	return count;
		 }
		
/**
 * Sets only the Gesendet flag of one position, 1 for true and 0 for false, and returns the number
 * of rows changed.
 */
public int updateGesendet(String Vorgang1, Integer Lfdnr, Boolean indGesendet) 
		 {
			 
				int inGesendet = Boolean.compare(indGesendet, false); 				
				SQLiteDatabase db = myhelper.getWritableDatabase();
				ContentValues contentValues = new ContentValues();
				contentValues.put(myDbHelper.GESENDET, inGesendet);	
							
				Lfdnr.toString();
				String[] whereArgs= { Vorgang1 };			
				// Same key rule as updateFertig: Vorgang1 bound, Lfdnr placed into the SQL text,
				// so a missing row gives 0.
				int  count =db.update(myDbHelper.TABLE_NAME ,contentValues ,myDbHelper.VORGANG1+" = ? and " + myDbHelper.LFDNR +  " = "+Lfdnr.toString(), whereArgs);			
		    	return count;
		 }

/**
 * Adds columns that a table created from an older definition lacks; each ALTER has its own try
 * block so that a column that already exists makes only that statement fail and the rest still
 * run, which lets this method be called repeatedly.
 */
public void Dbaktualisieren(Context context)
{
	SQLiteDatabase db = myhelper.getWritableDatabase();
// SQLite has no ADD COLUMN IF NOT EXISTS, so a duplicate column raises an exception that is
// swallowed here.
try {
	 db.execSQL("ALTER TABLE myVorgposB ADD COLUMN Lagerbest DECIMAL(13,5);");
	}
	catch (Exception e)
	{
	}	
	try {	
		 db.execSQL("ALTER TABLE myVorgposB ADD COLUMN Stueck  INTEGER DEFAULT 0;");
	}
	catch (Exception e )
	{
	}
	try {
		 db.execSQL("ALTER TABLE myVorgposB ADD COLUMN Palnr VARCHAR(25);");
	}
	catch (Exception e )
	{
	}
	//Spaalte Gewicht muss neu angelegt werden
	try {
		 db.execSQL("ALTER TABLE myVorgposB ADD COLUMN Gewichteh DECIMAL(13,2);");		 
	}
	catch (Exception  e )
	{
	}
}



			 
		 /**
		  * Defines the schema and opens the myKOMDB database; the outer class reads its private
		  * column constants directly, which Java permits for nested classes.
		  */
		 static class myDbHelper extends SQLiteOpenHelper
		 {
		
		 	 private Context context;
			 private static final String DATABASE_NAME = "myKOMDB";    // Database Name
			 private static final String TABLE_NAME = "myVorgposB";   // Table Name
			 /**
			  * onUpgrade runs only when this number is raised above the version stored in the
			  * database file, and it then drops the table with all its rows.
			  */
			 private static final int DATABASE_Version = 1;    // Database Version
			 private static final String UID="_id";     // Column I (Primary Key)
			 private static final String VORGANG1 = "Vorgang1";    //Column II
			 private static final String LFDNR= "Lfdnr";
			 private static final String DATEI = "Datei";
			 private static final String SUCHBEGR= "Suchbegr";
			 private static final String BEZEICH = "Bezeich";
			 private static final String EAN = "Ean";
			 private static final String MENGE="Menge";
			 private static final String KARTON="Karton";
			 private static final String EINHEIT="Einheit";
			 private static final String LAGERORT="Lagerort";
			 private static final String MGCHARGE1= "Mgcharge1";
			 private static final String MGCHARGE2= "Mgcharge2";
			 private static final String MGCHARGE3= "Mgcharge3";
			 private static final String CHARGE1="Charge1";
			 private static final String CHARGE2="Charge2";
			 private static final String CHARGE3="Charge3";
			 private static final String MHD1="Mhd1";
			 private static final String MHD2="Mhd2";			
			 private static final String MHD3="Mhd3";
			 private static final String KOMMISSIONIERER="Kommissionierer";
			 private static final String LAGERBEST = "Lagerbest";
			 private static final String FERTIG= "Fertig";
			 private static final String GESENDET="Gesendet" ;
			 private static final String GEWICHTEH="Gewichteh";
			 private static final String STUECK="Stueck";
			 private static final String PALNR="Palnr";

			 /**
			  * Used by onCreate for a new database file; it already contains Lagerbest, Gewichteh,
			  * Stueck and Palnr, so the ALTER statements in Dbaktualisieren fail harmlessly on
			  * such tables.
			  */
			 private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME
				       +" (_id INTEGER PRIMARY KEY AUTOINCREMENT, Vorgang1 VARCHAR(12) " 
				       +",Lfdnr INTEGER DEFAULT 0"
				 	   +",Datei VARCHAR(3) " 
				 	   +",Suchbegr VARCHAR(25) " 
				 	   +",Bezeich VARCHAR(80) " 
				 	   +",Ean VARCHAR(13) " 
				 	   +",Menge DECIMAL(13,5) "
				 	   +",Karton DECIMAL(13,5) " 
				 	   +",Einheit VARCHAR(5) "
				 	   +",Lagerort VARCHAR(12) " 
				 	   +",Mgcharge1 DECIMAL(13,5) " 
				 	   +",Mgcharge2 DECIMAL(13,5) " 
				 	   +",Mgcharge3 DECIMAL(13,5) " 
				 	   +",Charge1 VARCHAR(15) " 
				 	   +",Charge2 VARCHAR(15) " 
				 	   +",Charge3 VARCHAR(15) " 
				 	   +",Mhd1 TEXT " 
				 	   +",Mhd2 TEXT " 
				 	   +",Mhd3 TEXT " 
				 	   +",Kommissionierer VARCHAR(25) " 
				 	   +",Lagerbest DECIMAL(13,5) " 
				 	   +",Gewichteh DECIMAL(13,2) " 
				 	   +",Fertig INTEGER DEFAULT 0 " 
				 	   +",Stueck INTEGER DEFAULT 0 " 
				 	   +",Palnr VARCHAR(25) "
				 	   +",Gesendet INTEGER DEFAULT 0)" 
				 	   +" ;";
			 
			 	   /**
			 	    * Same columns as CREATE_TABLE; IF NOT EXISTS makes it a no-op when the table
			 	    * is present, so it can run on every adapter construction.
			 	    */
			 	   private static final String CREATE_TABLE2 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
				       +" (_id INTEGER PRIMARY KEY AUTOINCREMENT, Vorgang1 VARCHAR(12) " 
				       +",Lfdnr INTEGER DEFAULT 0"
				 	   +",Datei VARCHAR(3) " 
				 	   +",Suchbegr VARCHAR(25) " 
				 	   +",Bezeich VARCHAR(80) " 
				 	   +",Ean VARCHAR(13) " 
				 	   +",Menge DECIMAL(13,5) "
				 	   +",Karton DECIMAL(13,5) " 
				 	   +",Einheit VARCHAR(5) "
				 	   +",Lagerort VARCHAR(12) " 
				 	   +",Mgcharge1 DECIMAL(13,5) " 
				 	   +",Mgcharge2 DECIMAL(13,5) " 
				 	   +",Mgcharge3 DECIMAL(13,5) " 
				 	   +",Charge1 VARCHAR(15) " 
				 	   +",Charge2 VARCHAR(15) " 
				 	   +",Charge3 VARCHAR(15) " 
				 	   +",Mhd1 TEXT " 
				 	   +",Mhd2 TEXT " 
				 	   +",Mhd3 TEXT " 
				 	   +",Kommissionierer VARCHAR(25) " 
				 	   +",Lagerbest DECIMAL(13,5) " 
				 	   +",Gewichteh DECIMAL(13,2) " 
				 	  +",Fertig INTEGER DEFAULT 0 " 
					  +",Stueck INTEGER DEFAULT 0 " 
					  +",Palnr VARCHAR(25) "
					  +",Gesendet INTEGER DEFAULT 0)" 
				 	   +" ;";
			 
			
			 /**
			  * IF EXISTS keeps the drop from failing when the table is missing.
			  */
			 private static final String DROP_TABLE ="DROP TABLE IF EXISTS "+TABLE_NAME;
		

	    /**
	     * The context is kept so the schema methods can show errors as toasts.
	     */
	    public myDbHelper(Context hcontext) {
	    	
	        super(hcontext, DATABASE_NAME, null, DATABASE_Version);
	        this.context=hcontext;
	       
	    }
	    /**
	     * Creates the table when the database file exists but this table does not; failures are
	     * shown as a long toast instead of being thrown.
	     */
	    public void Tabellepruefen(SQLiteDatabase db )
	    {
	    	try {	    		
				db.execSQL(CREATE_TABLE2);
	    	 }
				 catch (Exception e) {
					 	Toast.makeText(context, " " + e, Toast.LENGTH_LONG).show();
				 }
	    }
	    
		/**
		 * Called by SQLiteOpenHelper only when the database file is new; an error is shown as a
		 * toast, so the helper still treats the database as created.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			 try {
				db.execSQL(CREATE_TABLE);
			 }
			 catch (Exception e) {
				 	Toast.makeText(context, " " + e, Toast.LENGTH_LONG).show();
			   }
		}	

		/**
		 * Drops and rebuilds the table, so all stored positions are lost on a version change; any
		 * failure is only shown as a toast.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int Version1, int Version2) {
			 try {
			 Toast.makeText(context, "OnUpgrade", Toast.LENGTH_LONG).show();
			 // Drop older table if existed 

			db.execSQL(DROP_TABLE);

			// Create tables again
			onCreate(db);
			 }
			 catch (Exception e) {
				 Toast.makeText(context, " " + e, Toast.LENGTH_LONG).show();
			 }
		}
		 }
		}
