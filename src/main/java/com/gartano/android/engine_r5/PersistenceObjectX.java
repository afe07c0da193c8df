/*
 * The public check, read, write and remove methods first resolve the storage directory, creating
 * missing sub-directories, then delegate the work to the abstract onPerform_ hooks. Subclasses
 * shape file names through getNameMiddle and the onRequest_ hooks, which default to null.
 * performCleanUp runs a clean-up pass defined by the subclass, but only when the subclass asks for
 * it.
 */
package com.gartano.android.engine_r5;

import com.gartano.android.utilities.UtilzFile;
import com.gartano.android.utilities.UtilzFile.FileNameAndDir;

import java.util.ArrayList;

/**
 * Base class for objects persisted as files under drive/sub0/sub1, named from a prefix, an optional middle part,
 * an optional suffix and an extension.
 *  */
public abstract class PersistenceObjectX<ObjectTypeX>
{
	private final String drive;
	private final String directorySub0;
	private final String directorySub1;
	private final String prefix0;
	private final String extensionWithDot;

	/**
	 * Subclasses such as PersistenceObjctX_Bitmap_LruCached log only when mDebugTag is non-null.
	 */
	protected final String mDebugTag;
	protected final String mDebugInfo;

	/**
	 * Package-private, so direct subclasses must live in this package; a null drive is allowed and
	 * resolved later by getDrive.
	 */
	PersistenceObjectX(String _drive, String _directorySub0, String _directorySub1, String _prefix0, String _extensionWithDot, String _debugTag, String _debugInfo)
	{
		super();

		this.drive		= _drive;
		this.directorySub0 = _directorySub0;
		this.directorySub1 = _directorySub1;
		this.prefix0		= _prefix0;
		this.extensionWithDot = _extensionWithDot;

		this.mDebugTag		= _debugTag;
		this.mDebugInfo		= _debugInfo;
	}
	//=========================================================================================================================
	protected static final ArrayList<FileNameAndDir> zUtils_ListFilePrefix0ButNotInPrefix1(final String _path_source, final String _nameContainCombine_Prefix0,
																				@SuppressWarnings("SameParameterValue") final String _sKipNotInNamePrefix1_exclude,
																				final String _nameContain, final String _isNotInCombine_Prefix2,
																				final String _extraFilter)
	{
		// Returns a fresh list on every call, filled by UtilzFile.getListFileWithOptions from
		// _path_source.
		ArrayList<FileNameAndDir> listFile = new ArrayList<FileNameAndDir>(20);
		UtilzFile.getListFileWithOptions(listFile, _path_source, _nameContainCombine_Prefix0, _sKipNotInNamePrefix1_exclude, _nameContain, false, null, false);
		return listFile;
	}

	public boolean checkPersistence()
	{
		// Despite the variable name, this holds the full default file name, which
		// checkPersistence(String) expects.
		final String nameMiddle = getNamePersistence_Default();
		return checkPersistence(nameMiddle);
	}

	public boolean checkPersistence(String nameMiddle)
	{
		// The argument is used as the complete file name; no prefix or extension is added here.
		return onPerform_CheckPersistence(getDirectoryForPersistence(), nameMiddle);
	}

	protected String getDirectoryForPersistence()
	{
		// Drive "/d", sub0 "" and sub1 "img_keycode" give "/d/img_keycode"; each added level is
		// created if absent, so any check, read, write or remove may create directories.
		String pathToStore = getDirectory_Main();

		//------------------------------------------------------------------[ Add in a Subdir ]----------------
		final String subDirectoryForSubComponent = getDirectory_Sub1();
		if(subDirectoryForSubComponent != null && subDirectoryForSubComponent.length() > 0)
		{
			pathToStore = pathToStore + "/" + subDirectoryForSubComponent;
			UtilzFile.directoryCreateIfNotExisted(pathToStore);
		}
		return pathToStore;
	}

	protected String getDirectory_Main()
	{
		final String subDirectory = getDirectory_Sub0();
		String pathToStore = getDrive();

		//------------------------------------------------------------------[ Add in a Subdir ]----------------
		if(subDirectory != null && subDirectory.length() > 0)
		{
			pathToStore = pathToStore + "/" + subDirectory;
			UtilzFile.directoryCreateIfNotExisted(pathToStore);
		}
		return pathToStore;
	}

	protected String getDirectory_Sub0()
	{
		return this.directorySub0;
	}

	protected String getDirectory_Sub1()
	{
		return this.directorySub1;
	}

	protected String getDrive()
	{
		// A null drive falls back to UtilzFile.getPATH_SDCardInt() on each call.
		return this.drive != null ? this.drive : UtilzFile.getPATH_SDCardInt();
	}

	protected String getExtensionWithDot()
	{
		return this.extensionWithDot;
	}

	protected String getNameMiddle()
	{
		return null;
	}

	protected String getNamePersistence(String nameMiddle)
	{
		// Prefix "kc", middle "a", no suffix and ".png" give "kc_a.png"; a null or empty middle
		// gives "kc.png".
		String name = getPrefix();

		//-------------------------------------------------------------------------------------------------------------[ Components ]----------------------------------
		if(nameMiddle != null && nameMiddle.length() > 0)	name += "_" + nameMiddle;
		final String otherSuffix = onRequest_Suffix();
		if(otherSuffix != null && otherSuffix.length() > 0)	name += "_" + otherSuffix;

		name += getExtensionWithDot();
		return name;
	}

	protected String getNamePersistence_Default()
	{
		return getNamePersistence( getNameMiddle() );
	}

	protected String getPrefix()
	{
		// Prefix0 "kc", part 1 "x" and part 2 "" give "kc_x"; empty or null parts add nothing.
		String name = getPrefix0();
		//-------------------------------------------------------------------------------------------------------------[ Prefix1 ]----------------------------------
		String prefixPart1 = onRequest_PrefixPart1();
		if(prefixPart1 != null && prefixPart1.length() > 0)
		{
			name += "_" + prefixPart1;
		}

		//-------------------------------------------------------------------------------------------------------------[ Prefix2 ]----------------------------------
		String prefixPart2 = onRequest_PrefixPart2();
		if(prefixPart2 != null && prefixPart2.length() > 0)
		{
			name += "_" + prefixPart2;
		}
		return name;
	}

	protected String getPrefix0()
	{
		return this.prefix0;
	}

	protected String getPrefix0And1()
	{
		// Same as getPrefix but never includes part 2.
		String name = getPrefix0();
		String prefixPart1 = onRequest_PrefixPart1();
		if(prefixPart1 != null && prefixPart1.length() > 0)
		{
			name += "_" + prefixPart1;
		}
		return name;
	}

	protected String onRequest_PrefixPart1()
	{
		return null;
	}

	protected String onRequest_PrefixPart2()
	{
		return null;
	}

	protected String onRequest_Suffix()
	{
		return null;
	}

	public abstract boolean onCheckIfToPerformCleanUp();
	public abstract ArrayList<FileNameAndDir> OnRequestFileToCleanUp();
	public abstract int onPerformCleanUp(ArrayList<FileNameAndDir> _listFileToCleanUp);

	public abstract boolean onPerform_CheckPersistence(String _path_Directory, String nameDir);

	public abstract ObjectTypeX onPerform_ReadPersistence(String _path_Directory, String _name);

	public abstract void onPerform_RemovePersistence(String _path_directory, String _name);

	public abstract boolean onPerform_WritePersistence(ObjectTypeX _object, String _directory, String nameToStore);

	public final int performCleanUp()
	{
		// The check hook is called first on every call, so a one-shot flag consumed there is used
		// up even when the file list turns out empty; 0 is returned when nothing runs.
		if( onCheckIfToPerformCleanUp() )
		{
			ArrayList<FileNameAndDir> listFileCleanUp = OnRequestFileToCleanUp();
			if(listFileCleanUp != null && listFileCleanUp.size() > 0)
			{
				return onPerformCleanUp(listFileCleanUp);
			}
		}
		return 0;
	}

	public ObjectTypeX readPersistence()
	{
		final String nameMiddle = getNamePersistence_Default();

		return readPersistence(nameMiddle);
	}

	public ObjectTypeX readPersistence(String _name_Middle)
	{
		final String path = getDirectoryForPersistence();
		// A missing file returns null without calling onPerform_ReadPersistence, so subclasses
		// read only existing files; the argument is the complete file name.
		if( !UtilzFile.isFileExisted(path, _name_Middle) )
			return null;

		return onPerform_ReadPersistence(path, _name_Middle);
	}

	public void removePersistence()
	{
		removePersistence( getNamePersistence_Default() );
	}

	public void removePersistence(String _name)
	{
		// Unlike readPersistence, no existence check is made here, so the subclass must handle
		// absent files.
		onPerform_RemovePersistence(getDirectoryForPersistence(), _name);
	}

	public int removePersistence_All()
	{
		final String path = getDirectoryForPersistence();
		final String extensionName = getExtensionWithDot();

		ArrayList<FileNameAndDir> listNeedRemovePersistence = new ArrayList<FileNameAndDir>(20);
		// Selection uses prefix0 rather than getPrefix, so prefix parts 1 and 2 do not narrow it.
		UtilzFile.getListFileWithOptions(listNeedRemovePersistence, path, getPrefix0(), extensionName, true, null, true);

		int removedCount = listNeedRemovePersistence.size();
		if(removedCount > 0)
		for(int i=0; i<removedCount; i++)
		{
			FileNameAndDir fileNameAndDir = listNeedRemovePersistence.get(i);
			if(fileNameAndDir != null)
			{
				// Each file goes through removePersistence, so subclass overrides such as cache
				// eviction run once per file.
				removePersistence(fileNameAndDir.getNameWithExtension());
			}
		}
		return removedCount;
	}

	public boolean writePersistence(ObjectTypeX _object)
	{
		String nameMiddle = getNamePersistence_Default();

		return writePersistence(_object, nameMiddle);
	}

	public boolean writePersistence(ObjectTypeX _object, String _name)
	{
		// Directories are created by getDirectoryForPersistence before the subclass writes; the
		// result is the subclass's own success flag.
		return onPerform_WritePersistence(_object, getDirectoryForPersistence(), _name);
	}


}
