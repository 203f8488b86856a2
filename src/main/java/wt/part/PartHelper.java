/*
 * Creates, looks up, deletes and orders WTPart objects through the persistence layer. The
 * createPart overloads all lead to the four-argument form, which defaults the folder to the
 * session principal's personal cabinet and leaves the series unset. The queries join WTPart (class
 * index 0) to WTPartMaster (class index 1) on the master reference, then filter the master by a
 * name substring or by exact name and number, optionally keeping only the latest iterations.
 * cleanupParts deletes what one of those queries returns, and sortIterations puts a part
 * collection in order by version and then iteration.
 */
package wt.part;

import java.util.Iterator;

import wt.fc.PersistenceHelper;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.pom.PersistenceException;
import wt.query.ClassAttribute;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.VersionControlHelper;
import wt.vc.views.ViewReference;

public class PartHelper
{
    /**
     * Uses the current session principal's personal cabinet as the folder and sets no series on
     * the master.
     */
    public static WTPart createPart( String partname, String partno )
        throws WTException
    {
        return createPart( partname , partno , FolderHelper.service.getPersonalCabinet(SessionHelper.getPrincipal()) );
    }

    public static WTPart createPart(String partname , String partno,Folder folder)
    throws WTException
    {
        // A null series means the master's series is left untouched.
        return createPart(partname,partno,folder,null);
    }

    public static WTPart createPart( String  partname, String partno, Folder folder, String series )  throws WTException
    {
        // Every part built here gets these same fixed type and source values, whatever the caller
        // passes.
        String pType      = "separable";
        String pSource    = "buy";
        WTPart  part      = null;
        // vidr is never assigned, so setView always receives null.
        ViewReference vidr = null;

        try
        {
            // The number is passed first and the name second, the reverse of this method's own
            // parameter order.
            part = WTPart.newWTPart( partno, partname );

            part.setPartType( PartType.toPartType( pType ) );
            part.setSource( Source.toSource( pSource ) );
            part.setView( vidr );

            // The folder is assigned before the part is stored, because the store call persists it
            // in that location.
            FolderHelper.assignLocation( part, folder);

            // A veto from setSeries is wrapped as a WTException, so the outer handler logs and
            // rethrows it like any other setup failure.
            try {
                 if(series!=null) {
                        part.getMaster().setSeries(series);
                 }
            }
            catch ( WTPropertyVetoException e )
            {
                throw new WTException(e);
            }
        }
        catch( WTException e )
        {
            // Nothing has been stored at this point, so logging and rethrowing leaves no persisted
            // object behind.
            System.out.println("Failure in createPart." + e);
            e.printStackTrace();
            throw e;
        }
        try
        {
            // store returns the persisted instance, which replaces the local reference. On a
            // PersistenceException the stack trace is printed and the in-memory part is returned
            // without an exception.
            part = (WTPart) PersistenceHelper.manager.store( part );
        }
        catch( PersistenceException e )
        {
            System.out.println("Probably part already created. Run the test ..");
            e.printStackTrace();
        }
        return part;
    }

    ////////////////////////////////////////////////////////////////////////////
    //// Delete test objects
    ////////////////////////////////////////////////////////////////////////////

    public static void cleanupParts( String name )
        throws WTException
    {
        // Selects only latest iterations of exactly WTPart, with no subclasses, whose master name
        // contains the given text.
        WTCollection Parts = getLatestParts( name, false );
        // The results are wrapped in a WTHashSet so they can be deleted in a single collection
        // call.
        PersistenceHelper.manager.delete ( new WTHashSet(Parts) );
    }

    ////////////////////////////////////////////////////////////////////////////
    //// MultiPart retrievals
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Finds all instances of <code>WTPart</code> where the WTPartMaster
     * contains the given string in the <code>name</code> field.
     *
     * @param name Name to search for.
     *
     * @return Collection of WTPart objects.
     **/
    public static WTCollection getLatestParts(String name)
        throws WTException
    {
        // Defaults to including subclasses of WTPart.
        return getLatestParts( name, true );
    }

    public static WTCollection getLatestParts( String name, boolean subclasses )
        throws WTException
    {
        // Always restricts the query to the latest iterations.
        return getParts( name, true, subclasses );
    }

    /**
     * Finds all instances of <code>WTPart</code> where the WTPartMaster
     * contains the given string in the <code>name</code> field.
     *
     * @param name Name to search for.
     * @param latest If true, gets only the latest iterations.
     *
     * @return Collection of WTPart objects.
     **/
    public static WTCollection getParts( String name, boolean latest )
            throws WTException
    {
        // Defaults to including subclasses of WTPart.
        return getParts( name, latest, true );
    }

//CHECKSTYLE:OFF
    public static WTCollection getParts( String name, boolean latest, boolean subclasses )
            throws WTException
    {
        WTArrayList  objectArray  = new WTArrayList();
        QuerySpec    querySpec    = new QuerySpec();
        SearchCondition sc;

        // The order of appendClassList fixes the indexes used below: WTPart is 0 and WTPartMaster
        // is 1. For example, name "bolt" becomes the LIKE pattern "%bolt%", which matches a master
        // named "hex bolt M6".
        querySpec.appendClassList( WTPart.class,       subclasses  );
        querySpec.appendClassList( WTPartMaster.class, false       );

        // Search for the given name
        querySpec.appendWhere    ( new SearchCondition( WTPartMaster.class, "name", SearchCondition.LIKE, "%"+name+"%" ), new int[] { 1 } );
        // The trailing AND joins the name filter to the join condition that follows.
        querySpec.appendAnd      (  );

        // Join WTPart with WTPartMaster
        sc = new SearchCondition( new ClassAttribute( WTPart.class,   "masterReference.key.id"                ),
                                                      SearchCondition.EQUAL,
                                  new ClassAttribute( WTPartMaster.class, "thePersistInfo.theObjectIdentifier.id" ) );
        // Both indexes are given because the condition relates the two classes: a part's master
        // reference id must equal the master's object id, so each row pairs a part with its own
        // master.
        querySpec.appendWhere( sc, new int[] { 0, 1 } );

        // Set "latest" search criteria
        if ( latest ) {
            // The latest flag belongs to the iteration, so this condition applies only to class
            // index 0.
            querySpec.appendAnd( );
            querySpec.appendWhere( new SearchCondition( WTPart.class,
                                                        "iterationInfo.latest",
                                                        SearchCondition.IS_TRUE ),
                                   new int[] { 0 } );
        }

        // Without subclasses, select the WTPart identity columns explicitly
        if ( !subclasses ) {
            querySpec.appendSelect(new ClassAttribute(WTPart.class, "thePersistInfo.theObjectIdentifier.classname"), false);
            querySpec.appendSelect(new ClassAttribute(WTPart.class, "thePersistInfo.theObjectIdentifier.id"), false);
        }

        // find fills the WTArrayList passed in, and the result is cast back to that type.
        objectArray = (WTArrayList) PersistenceHelper.manager.find( querySpec, objectArray );

        return( objectArray );
    }
//CHECKSTYLE:ON

    public static WTCollection getLatestParts( String name, String number )
        throws WTException
    {
        // Defaults to including subclasses of WTPart.
        return getLatestParts( name, number, true );
    }

    public static WTCollection getLatestParts( String name, String number, boolean subclasses )
        throws WTException
    {
        // Always restricts the query to the latest iterations.
        return getParts( name, number, true, subclasses );
    }
    /**
     * Finds all instances of <code>WTPart</code> whose WTPartMaster
     * matches the given strings in the <code>name</code> and
     * <code>number</code> fields.
     *
     * @param name Name to search for.
     * @param number Number to search for.
     * @param latest If true, gets only the latest iterations.
     *
     * @return Collection of WTPart objects.
     **/
    public static WTCollection getParts( String name, String number, boolean latest )
            throws WTException
    {
        return getParts(name, number, latest, true);
    }
//CHECKSTYLE:OFF
    public static WTCollection getParts( String name, String number, boolean latest, boolean subclasses )
            throws WTException
    {
        WTArrayList      objectArray  = new WTArrayList();
        QuerySpec        querySpec    = new QuerySpec();
        SearchCondition  sc           = null;

        // As in the name-only query, WTPart is index 0 and WTPartMaster is index 1. Here name and
        // number must both match exactly (EQUAL), not as substrings.
        querySpec.appendClassList( WTPart.class,       subclasses  );
        querySpec.appendClassList( WTPartMaster.class, false       );

        // Search for the given name
        querySpec.appendWhere    ( new SearchCondition( WTPartMaster.class, "name",   SearchCondition.EQUAL, name   ), new int[] { 1 } );
        querySpec.appendAnd      (  );
        querySpec.appendWhere    ( new SearchCondition( WTPartMaster.class, "number", SearchCondition.EQUAL, number ), new int[] { 1 } );
        // This AND links the number filter to the join condition that follows.
        querySpec.appendAnd      (  );

        // Join WTPart with WTPartMaster
        sc = new SearchCondition( new ClassAttribute( WTPart.class,      "masterReference.key.id" ),
                                                      SearchCondition.EQUAL,
                                  new ClassAttribute( WTPartMaster.class,   "thePersistInfo.theObjectIdentifier.id" ) );
        // The join keeps only rows whose part belongs to the matched master.
        querySpec.appendWhere( sc, new int[] { 0, 1 } );

        // Set "latest" search criteria
        if ( latest ) {
            // Applied only to WTPart (index 0), because iterations carry the latest flag.
            querySpec.appendAnd( );
            querySpec.appendWhere( new SearchCondition( WTPart.class,
                                                        "iterationInfo.latest",
                                                        SearchCondition.IS_TRUE ),
                                   new int[] { 0 } );
        }

        // Without subclasses, select the WTPart identity columns explicitly
        if ( !subclasses ) {
            querySpec.appendSelect(new ClassAttribute(WTPart.class, "thePersistInfo.theObjectIdentifier.classname"), false);
            querySpec.appendSelect(new ClassAttribute(WTPart.class, "thePersistInfo.theObjectIdentifier.id"), false);
        }

        // The query results are added to objectArray, which is then returned.
        objectArray = (WTArrayList) PersistenceHelper.manager.find( querySpec, objectArray );

        return( objectArray );
    }
//CHECKSTYLE:ON

    public static String displayPart(WTPart part)
    {
        // Builds "name version.iteration (state)". For example, part "Bolt" at version A,
        // iteration 3 gives "Bolt A.3 (" followed by its checkout state and ")".
        StringBuffer result = new StringBuffer();
        result.append(part.getName() + " ");
        result.append(part.getVersionIdentifier().getValue() + "." + part.getIterationIdentifier().getValue()+" ");
        result.append("("+part.getCheckoutInfo().getState().toString()+")");

        return result.toString();
    }


    /**
     * Sorts a collection of parts by version series, then by iteration
     * series, highest first.
     *
     * @param versions collection of versions to order.
     *
     * @return Ordered list of WTPart objects
     **/
    public static WTArrayList sortIterations( WTCollection versions )
        throws WTException
    {
        // This is a selection sort: each pass moves the highest remaining part into
        // sortedVersions.
        WTArrayList sortedVersions    = new WTArrayList();
        WTArrayList unsortedVersions  = new WTArrayList();
        Iterator unsortedIterator  = versions.persistableIterator();

        // Copy the input into a working list
        while( unsortedIterator.hasNext() ) {
           // Copying into a separate list lets the loop below remove entries without changing the
           // caller's collection.
           unsortedVersions.add((WTPart) unsortedIterator.next());
        }

        // Each pass scans everything left, so the cost grows with the square of the input size.
        while( unsortedVersions.size()>0 )
        {
           Iterator it = unsortedVersions.persistableIterator();
           WTPart v1 = (WTPart) it.next();
           WTPart v2;
           while(it.hasNext()) {
                   v2 = (WTPart) it.next();

               // A higher version series wins outright. A version series that is not lower (that
               // is, equal) falls through to the iteration comparison. Example with A.2, B.1, B.3:
               // v1 starts as A.2, becomes B.1 (higher version), then B.3 (same version, higher
               // iteration), so the output is B.3, B.1, A.2.
               if (VersionControlHelper.getVersionIdentifier(v2).getSeries().greaterThan(VersionControlHelper.getVersionIdentifier(v1).getSeries())) {
                   v1=v2;
               } else if (!VersionControlHelper.getVersionIdentifier(v2).getSeries().lessThan(VersionControlHelper.getVersionIdentifier(v1).getSeries())){
                                if (VersionControlHelper.getIterationIdentifier(v2).getSeries().greaterThan(VersionControlHelper.getIterationIdentifier(v1).getSeries())) {
                     // On a full tie the earlier entry stays selected, so ties keep their input
                     // order.
                     v1=v2;
                            }
               }
           }
           sortedVersions.add(v1);
           // Removing the selected part ensures the loop ends after one pass per part.
           unsortedVersions.remove(v1);
        }
        return sortedVersions;
    }

}
